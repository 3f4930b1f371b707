/*
 * Sends the reason chosen on the storno screen, taking the text of the first checked reason line
 * or the typed text when the other-reason line is checked. It shows a progress message and then
 * queues either an order-cancel request or a reject-reason request, chosen by the activity's
 * storno flag, both under one request id.
 */
package cz.quatano.android.taxi.ta.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cz.quatano.android.taxi.lib.widget.PropertyRadioButtonLine;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

/**
 * Submit button click listener
 *
 */
final class StornoSubmitClickListener implements View.OnClickListener {
    final StornoActivity activity;

    StornoSubmitClickListener(StornoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String reason = null;

        for (PropertyRadioButtonLine reasonLine : activity.reasonLines) {
            if (reasonLine.radioButton.isChecked()) {
                reason = reasonLine.getText();
                break;
            }
        }

        // This is checked after the loop, so typed text wins over any preset line that is also
        // checked.
        if (activity.otherReasonLine.radioButton.isChecked()) {
            reason = activity.reasonInput.getText().toString();
        }

        // An empty or null reason, such as other chosen with a blank input, shows a toast instead,
        // and its text depends on whether other was chosen.
        if (!TextUtils.isEmpty(reason)) {
            activity.getFragment().showProgress(activity.getString(
                    activity.storno ? R.string.send_storno_order_progress : R.string.send_reject_reason_progress));
            activity.getApiFragment().enqueue(
                    "API_ID_SEND_REJECT_REASON_OR_STORNO",
                    null,
                    activity.storno ? new ApiParams.ApiCancelOrderTAParam(
                            DriverLoginState.getAccessToken(activity), activity.orderId, reason)
                            : new ApiParams.ApiSendRejectReasonParam(
                                    DriverLoginState.getAccessToken(activity), activity.orderId, reason), null);
        } else {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.otherReasonLine.radioButton.isChecked() ? R.string.send_reject_reason_must_provide_reason_other
                    : R.string.send_reject_reason_must_provide_reason, Toast.LENGTH_LONG).show();
        }
    }
}
