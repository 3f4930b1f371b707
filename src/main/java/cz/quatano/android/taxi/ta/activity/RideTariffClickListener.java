/*
 * Opens the detail screen for the ride tariff stored as the tag of the tapped row in the tariff
 * settings list.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRideTariff;

/**
 * Ride tariff click listener
 *
 */
final class RideTariffClickListener implements View.OnClickListener {
    final SettingsMyTariffActivity activity;

    RideTariffClickListener(SettingsMyTariffActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final LinearLayout ll = (LinearLayout) v;
        // The listener must be set on a LinearLayout whose tag holds an ApiRideTariff, because any
        // other view or tag fails these casts.
        final ApiRideTariff apiRideTariff = (ApiRideTariff) ll.getTag();
        Logger.log(SettingsMyTariffActivity.TAG, "vybran ride tariff - name = " + apiRideTariff.name);
        Intent intent = TariffDetailRideActivity.newIntent(activity.context, apiRideTariff);
        activity.startActivity(intent);
    }
}
