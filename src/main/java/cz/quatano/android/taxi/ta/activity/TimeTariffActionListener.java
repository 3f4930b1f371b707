package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Passes the click straight to the activity's createLogic().
 */
final class TimeTariffActionListener implements View.OnClickListener {

    final TimeTariffCreateActivity activity;

    TimeTariffActionListener(TimeTariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createLogic();
    }
}
