/*
 * Click handler for the start-zone picker of the zone tariff screen. It opens the zone chooser
 * with the activity's allZonesResult and the tariffStartZoneContent id, tagged "resGetAllZones" on
 * apiClient's fragment manager.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

final class TariffCreateZoneStartPickListener implements View.OnClickListener {

    final TariffCreateZoneActivity activity;

    TariffCreateZoneStartPickListener(TariffCreateZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AllZonesDialog();
        AllZonesDialog allZonesDialog = AllZonesDialog.newInstance(activity.appContext,
                activity.allZonesResult,
                R.id.tariffStartZoneContent);

        allZonesDialog.show(activity.apiClient.getFragmentManager(), "resGetAllZones");
    }
}
