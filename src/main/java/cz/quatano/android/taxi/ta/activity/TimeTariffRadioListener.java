/*
 * Radio-group listener for the time tariff form. Any change of the checked button asks the
 * activity to show the matching tariff layout.
 */
package cz.quatano.android.taxi.ta.activity;

import android.widget.RadioGroup;

final class TimeTariffRadioListener implements RadioGroup.OnCheckedChangeListener {

    final TimeTariffCreateActivity activity;

    TimeTariffRadioListener(TimeTariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.showSelectedTariffLayout();
    }
}
