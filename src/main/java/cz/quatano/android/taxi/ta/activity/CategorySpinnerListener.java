package cz.quatano.android.taxi.ta.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the car type spinner position. Position 0 and an empty selection both store 0, which
 * fails car validation.
 */
final class CategorySpinnerListener implements AdapterView.OnItemSelectedListener
{
    final ProfileSettingsRevActivity activity;

    CategorySpinnerListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int i, long l) {
        this.activity.carType = parent.getSelectedItemPosition();
    }

    public final void onNothingSelected(AdapterView parent) {
        this.activity.carType = 0;
    }
}
