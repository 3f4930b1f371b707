/*
 * Radio-group listener for the zone tariff form. Any change of the checked button makes the
 * activity refresh its sector labels, whichever button was chosen.
 */
package cz.quatano.android.taxi.ta.activity;

import android.widget.RadioGroup;

final class TariffCreateZoneRadioListener implements RadioGroup.OnCheckedChangeListener {

    final TariffCreateZoneActivity activity;

    TariffCreateZoneRadioListener(TariffCreateZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.updateSectorLabels();
    }
}
