/*
 * Switches the unit label beside the minimum price when the start tariff's price-type radio
 * selection changes.
 */
package cz.quatano.android.taxi.ta.activity;

import android.widget.RadioGroup;

import cz.quatano.android.taxi.ta.R;

/**
 * Start tariff price type radio group listener
 *
 */
final class TariffStartRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TariffCreateStartActivity activity;

    TariffStartRadioListener(TariffCreateStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the createStartRideTariffVarRB button selects the plain price unit, and any other
        // checked id, including -1 when the group is cleared, selects the fixed unit.
        if (checkedId == R.id.createStartRideTariffVarRB)
            activity.minPriceUnitView.setText(R.string.editTarifZoneListPriceUnit);
        else
            activity.minPriceUnitView.setText(R.string.editTarifZoneListPriceUnitFix);
    }
}
