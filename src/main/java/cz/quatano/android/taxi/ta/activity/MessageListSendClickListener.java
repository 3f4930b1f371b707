/*
 * Sends the typed text to the single recipient of the conversation. It shows a sending progress
 * message and builds one send parameter from the access token and the recipient's user, order and
 * type. It then queues that parameter on the activity's API fragment under "API_ID_SEND_MESSAGE",
 * with the logged-in driver id in a bundle.
 */
package cz.quatano.android.taxi.ta.activity;

import android.os.Bundle;
import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class MessageListSendClickListener implements View.OnClickListener {

    final MessageListActivity activity;

    MessageListSendClickListener(MessageListActivity iAct) {
        activity = iAct;
    }

    @Override
    public final void onClick(View arg) {
        final String text = activity.messageText.getText().toString();

        // Empty text sends nothing and shows no progress.
        if (text.length() > 0) {
            // There is a text
            activity.getFragment().showProgress(
                    activity.getString(R.string.sending_message));
            String accessToken = DriverLoginState.getAccessToken(activity);
            // Sends one message to the single recipient of this conversation, with the sending
            // driver's access token.
            ApiParams.ApiSendMessageTAParam params = new ApiParams.ApiSendMessageTAParam(accessToken,
                    activity.recipient.userId,
                    activity.recipient.orderId,
                    activity.recipient.recipientType, text);

            // Send message
            Bundle bundle = new Bundle();
            // The driver id is null when no driver is known, and the mass message sender uses the
            // same key.
            bundle.putString("cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam.BUNDLE_KEY_LOGIN",
                    TaxiTAapp.from(activity).driverLoginState.getDriverIdOr(null));

            activity.getApiFragment().enqueue("API_ID_SEND_MESSAGE",
                    bundle,
                    params, null);

        }
    }

}
