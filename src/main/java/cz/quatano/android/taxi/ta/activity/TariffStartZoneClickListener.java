/*
 * Opens the all-zones dialog for choosing the ride tariff's start zone, passing the activity's
 * loaded zones and the start-zone spinner id.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

/**
 * Invokes start zone dialog
 *
 */
final class TariffStartZoneClickListener implements View.OnClickListener {
    final TariffCreateActivity activity;

    TariffStartZoneClickListener(TariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        new cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog();
        // Shown through the API fragment's fragment manager under the tag resGetAllZones, which
        // the finish-zone picker also uses.
        AllZonesDialog.newInstance(activity.appContext, activity.zonesResult, R.id.spinnerTariffStartZone).show(
                activity.apiFragment.getFragmentManager(), "resGetAllZones");
    }
}
