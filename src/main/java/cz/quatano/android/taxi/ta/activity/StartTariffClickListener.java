/*
 * Opens the detail screen for the start tariff stored as the tag of the tapped row in the tariff
 * settings list.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiStartTariff;

/**
 * Start tariff click listener
 *
 */
final class StartTariffClickListener implements View.OnClickListener {
    final SettingsMyTariffActivity activity;

    StartTariffClickListener(SettingsMyTariffActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final LinearLayout ll = (LinearLayout) v;
        // Works only for a LinearLayout tagged with an ApiStartTariff, and the intent is built by
        // createIntent from the activity's context field.
        final ApiStartTariff apiStartTariff = (ApiStartTariff) ll.getTag();
        Logger.log(SettingsMyTariffActivity.TAG, "vybran start tariff - name = " + apiStartTariff.name);
        Intent intent = TariffDetailStartActivity.createIntent(activity.context, apiStartTariff);
        activity.startActivity(intent);
    }
}
