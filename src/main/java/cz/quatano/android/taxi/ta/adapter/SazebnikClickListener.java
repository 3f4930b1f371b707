/*
 * Opens a TariffSelectDialog for the row whose change button was clicked, reading the tariff from
 * the button's tag at click time. ServiceTariffAdapter retags the button whenever a row is reused,
 * so one listener per row stays correct for whichever tariff that row shows.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.view.View;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiServiceTariff;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffSelectDialog;

/**
 * Click listener
 */
final class SazebnikClickListener implements View.OnClickListener
{

    final ServiceTariffAdapter adapter;
    final ServiceTariffHolder holder;

    SazebnikClickListener(ServiceTariffAdapter adapter, ServiceTariffHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        ApiServiceTariff tariff = (ApiServiceTariff) holder.changeButton.getTag();
        TariffSelectDialog dialog = TariffSelectDialog.newInstance(tariff, true);
        dialog.show(adapter.callback.getFragmentManager(), "nastupniSazebnik");
    }

}
