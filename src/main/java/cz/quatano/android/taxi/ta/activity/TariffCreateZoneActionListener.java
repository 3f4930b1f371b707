package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Passes the click straight to the activity's createLogic().
 */
final class TariffCreateZoneActionListener implements View.OnClickListener {

    final TariffCreateZoneActivity activity;

    TariffCreateZoneActionListener(TariffCreateZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createLogic();
    }
}
