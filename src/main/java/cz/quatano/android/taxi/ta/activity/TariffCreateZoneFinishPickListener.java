/*
 * Click handler for the finish-zone picker of the zone tariff screen. It opens the zone chooser
 * with the activity's allZonesResult and the tariffFinishZoneContent id, tagged "resGetAllZones"
 * on apiClient's fragment manager.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

final class TariffCreateZoneFinishPickListener implements View.OnClickListener {

    final TariffCreateZoneActivity activity;

    TariffCreateZoneFinishPickListener(TariffCreateZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AllZonesDialog();
        AllZonesDialog allZonesDialog = AllZonesDialog.newInstance(activity.appContext,
                activity.allZonesResult,
                R.id.tariffFinishZoneContent);

        allZonesDialog.show(activity.apiClient.getFragmentManager(), "resGetAllZones");
    }
}
