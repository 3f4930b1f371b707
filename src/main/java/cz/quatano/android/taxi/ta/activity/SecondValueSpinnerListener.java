/*
 * Stores the spinner choice in carClass as a 1-based value. Position 0 gives 1, position 3 gives
 * 4, and an empty selection falls back to 1.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;
import android.widget.AdapterView;

final class SecondValueSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final ProfileSettingsRevActivity activity;

    SecondValueSpinnerListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int i, long l) {
        this.activity.carClass = parent.getSelectedItemPosition() + 1;
    }

    public final void onNothingSelected(AdapterView parent) {
        this.activity.carClass = 1;
    }
}
