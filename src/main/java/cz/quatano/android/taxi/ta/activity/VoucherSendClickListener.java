/*
 * Sends the entered voucher code, then fetches the driver account in one batched API call.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

final class VoucherSendClickListener implements android.view.View.OnClickListener
{
    final ChargeAccountVoucherActivity activity;

    VoucherSendClickListener(final ChargeAccountVoucherActivity f)
    {
        activity = f;
    }

    @Override
    public final void onClick(View v)
    {
        ApiParams.ApiSendVoucherParam voucher = new ApiParams.ApiSendVoucherParam(
                DriverLoginState.getAccessToken(activity),
                activity.voucherInput.getText().toString());
        
        // Both entries carry the current access token. The voucher send comes before the account
        // fetch in the list.
        ApiBaseParams.ApiBeBatchParamWtAccessToken batch = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                voucher, new ApiParams.ApiGetDriverAccountParam(DriverLoginState.getAccessToken(activity))));

        // The batch result is delivered under the API_SEND_VOUCHER_BATCH id.
        activity.getApiFragment().enqueue("API_SEND_VOUCHER_BATCH", null, batch, null);
    }

}
