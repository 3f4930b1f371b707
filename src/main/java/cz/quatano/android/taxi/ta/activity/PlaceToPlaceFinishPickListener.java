/*
 * Click handler for the finish-place picker of the place-to-place tariff screen. It opens the zone
 * chooser with the activity's preloaded zonesResult and the finish-place spinner id, under the tag
 * "resGetAllZones" on apiFragment's fragment manager.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

final class PlaceToPlaceFinishPickListener implements View.OnClickListener {

    final TariffPlaceToPlaceActivity activity;

    PlaceToPlaceFinishPickListener(TariffPlaceToPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AllZonesDialog();
        AllZonesDialog allZonesDialog = AllZonesDialog.newInstance(activity.appContext,
                activity.zonesResult,
                R.id.spinnerTariffFinishPlace);

        allZonesDialog.show(activity.apiFragment.getFragmentManager(), "resGetAllZones");
    }
}
