/*
 * Sends the typed text to every recipient of the mass message screen as one batched API request. A
 * progress message is shown first. The request is then queued on the activity's API fragment under
 * "API_ID_SEND_MESSAGE", with the logged-in driver id in the bundle.
 */
package cz.quatano.android.taxi.ta.activity;

import android.os.Bundle;
import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class MassMessageSendClickListener implements View.OnClickListener {

    final MassMessageActivity activity;

    MassMessageSendClickListener(MassMessageActivity iAct) {
        activity = iAct;
    }

    @Override
    public final void onClick(View arg) {
        final String text = activity.messageText.getText().toString();
        // Empty text sends nothing and shows no progress.
        if (text.length() > 0) {
            // There is a text
            activity.getFragment().showProgress(
                    activity.getString(R.string.massMessageSending));

            ImmutableList.Builder<ApiBaseParams.IApiBeSingleParamWtAccessToken> params = ImmutableList.builder();

            String accessToken = DriverLoginState.getAccessToken(activity);
            // One send parameter is built per recipient, all with the same token and text. With
            // three recipients the batch holds three entries; with none it is empty but is still
            // queued.
            for (ApiCommon.ApiRecipient recipient : activity.recipients) {
                ApiParams.ApiSendMessageTAParam messageParam;
                messageParam = new  ApiParams.ApiSendMessageTAParam( accessToken,
                        recipient.userId,
                        recipient.orderId,
                        recipient.recipientType, text);
                params.add(messageParam);
            }
            ApiBaseParams.ApiBeBatchParamWtAccessToken massMessageParam = new
                    ApiBaseParams.ApiBeBatchParamWtAccessToken(params.build());
            // Send message
            Bundle bundle = new Bundle();
            // getDriverIdOr(null) puts null in the bundle when no driver id is known.
            bundle.putString("cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam.BUNDLE_KEY_LOGIN",
                    TaxiTAapp.from(activity).driverLoginState.getDriverIdOr(null));

            activity.getApiFragment().enqueue("API_ID_SEND_MESSAGE",
                    bundle,
                    massMessageParam, null);

        }
    }

}
