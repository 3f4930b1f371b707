/*
 * Handles the button for going on without a start tariff: it clears the start tariff on the
 * dialog's service tariff and moves on to ride tariff selection.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

final class NoStartTariffListener implements DialogInterface.OnClickListener {
    final TariffSelectDialog dialog;
    NoStartTariffListener(TariffSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        dialog.serviceTariff.startTariff = null;
        dialog.dismiss();
        // Select ride tariff
        TariffSelectDialog.newInstance(dialog.serviceTariff, false)
                .show(dialog.getFragmentManager(), "selectRideTarif");
    }
}
