package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.dialog.AllZonesDialog;

/**
 * Opens the zone chooser with the preloaded zonesResult and the start-place spinner id, shown
 * through apiFragment's fragment manager.
 */
final class PlaceToPlaceStartPickListener implements View.OnClickListener {

    final TariffPlaceToPlaceActivity activity;

    PlaceToPlaceStartPickListener(TariffPlaceToPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AllZonesDialog();
        AllZonesDialog allZonesDialog = AllZonesDialog.newInstance(activity.appContext,
                activity.zonesResult,
                R.id.spinnerTariffStartPlace);

        allZonesDialog.show(activity.apiFragment.getFragmentManager(), "resGetAllZones");
    }
}
