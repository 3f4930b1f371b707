package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Appends an empty sector row through the activity's addSector().
 */
final class TimeTariffActionListener implements View.OnClickListener {

    final TimeTariffCreateActivity activity;

    TimeTariffActionListener(TimeTariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addSector(null);
    }
}
