/*
 * Handles the change-ride-rate button of RateDetailDialog: it calls changeRideRate on the target
 * fragment when one is set, otherwise on the host activity, then dismisses.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class RideRateClickListener implements View.OnClickListener {
    final RateDetailDialog dialog;
    RideRateClickListener(RateDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RateDetailCallback list = (dialog.getTargetFragment() != null) ? (RateDetailCallback) dialog.getTargetFragment() : (RateDetailCallback) dialog.getActivity();
        list.changeRideRate();
        dialog.dismiss();
    }
}
