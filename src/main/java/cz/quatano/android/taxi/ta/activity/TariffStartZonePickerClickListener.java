/*
 * Opens the all-zones dialog for the start tariff screen's zone field, handing it that screen's
 * loaded zones and the createStartRideTariffZone id.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

/**
 * Start tariff zone picker click listener
 *
 */
final class TariffStartZonePickerClickListener implements View.OnClickListener {
    final TariffCreateStartActivity activity;

    TariffStartZonePickerClickListener(TariffCreateStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        new cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog();
        // Shown through the API fragment's fragment manager under the same resGetAllZones tag that
        // the ride tariff zone pickers use.
        AllZonesDialog.newInstance(activity.appContext, activity.zonesResult, R.id.createStartRideTariffZone).show(
                activity.apiFragment.getFragmentManager(), "resGetAllZones");
    }
}
