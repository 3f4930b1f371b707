/*
 * Handles OK in RateDetailDialog by calling confirm on the owner, which is the target fragment
 * when one is set and otherwise the host activity, then dismisses the dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

final class RateDetailOkListener implements DialogInterface.OnClickListener {
    final RateDetailDialog dialog;
    RateDetailOkListener(RateDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        RateDetailCallback list = (dialog.getTargetFragment() != null) ? (RateDetailCallback) dialog.getTargetFragment() : (RateDetailCallback) dialog.getActivity();
        list.confirm();
        dialog.dismiss();
    }
}
