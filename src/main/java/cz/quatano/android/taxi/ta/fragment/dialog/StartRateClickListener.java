/*
 * Handles the change-start-rate button of RateDetailDialog: it calls changeStartRate on the target
 * fragment when one is set, otherwise on the host activity, then dismisses.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class StartRateClickListener implements View.OnClickListener {
    final RateDetailDialog dialog;
    StartRateClickListener(RateDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RateDetailCallback list = (dialog.getTargetFragment() != null) ? (RateDetailCallback) dialog.getTargetFragment() : (RateDetailCallback) dialog.getActivity();
        list.changeStartRate();
        dialog.dismiss();
    }
}
