package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class TimeTariffTagClickListener implements View.OnClickListener {

    final TimeTariffCreateActivity activity;

    TimeTariffTagClickListener(TimeTariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The tag must hold a View. That view, not the clicked one, is passed to removeSector.
        View v = (View) view.getTag();

        activity.removeSector(v);
    }


}
