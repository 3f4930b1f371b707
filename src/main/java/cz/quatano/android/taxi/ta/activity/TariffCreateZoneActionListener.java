/*
 * Click handler bound to one zone-tariff activity. Each click passes that activity to the static
 * helper, so each tap adds one more row.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Appends an empty sector row through the activity's addEmptySector().
 */
final class TariffCreateZoneActionListener implements View.OnClickListener {

    final TariffCreateZoneActivity activity;

    TariffCreateZoneActionListener(TariffCreateZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TariffCreateZoneActivity.addEmptySector(activity);
    }
}
