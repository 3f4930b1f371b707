/*
 * Opens the all-zones dialog for picking the ride tariff's finish zone, passing the activity's
 * loaded zones and the finish-zone spinner id.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

/**
 * Invokes finish zone dialog
 *
 */
final class TariffFinishZoneClickListener implements View.OnClickListener {
    final TariffCreateActivity activity;

    TariffFinishZoneClickListener(TariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        new cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog();
        // Shown through the API fragment's fragment manager under the tag resGetAllZones, the same
        // tag the start-zone pickers use.
        AllZonesDialog.newInstance(activity.appContext, activity.zonesResult, R.id.spinnerTariffFinishZone).show(
                activity.apiFragment.getFragmentManager(), "resGetAllZones");
    }
}
