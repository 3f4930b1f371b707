package cz.quatano.android.taxi.ta.map;

import android.view.View;

import cz.quatano.android.lib.util.IntentUtils;

/**
 * Tap to call the driver of the selected taxi.
 */
final class CallClickListener implements View.OnClickListener {

    final TaxiTooltip owner;

    CallClickListener(TaxiTooltip owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Make a phone call if we can
        if (owner.taxiData != null && owner.taxiData.driver != null) {
            // Does nothing until driver details are known, since the number comes from the driver.
            owner.activity.startActivity(IntentUtils.createCallIntent(owner.taxiData.driver.phoneNumber));
        }
    }
}
