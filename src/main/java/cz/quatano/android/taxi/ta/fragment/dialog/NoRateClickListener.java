/*
 * Handles the neutral Cancel button of RateSelectDialog by reporting a null rate to the dialog's
 * owner and then closing the dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.api.ApiCommon;

final class NoRateClickListener implements DialogInterface.OnClickListener {
    final RateSelectDialog dialog;
    NoRateClickListener(RateSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // Type 1 is the ride-rate list; any other value reports a null start rate.
        if (dialog.selectedType == 1) {
            dialog.selectRideRate((ApiBaseCommon.ApiRideRate) null);
        } else {
            dialog.selectStartRate((ApiCommon.ApiStartRate) null);
        }
        dialog.dismiss();
    }
}
