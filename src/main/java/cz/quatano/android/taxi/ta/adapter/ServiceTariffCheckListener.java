/*
 * Keeps a row's checkbox and its tariff in step: whenever the box changes, the tariff stored in
 * the checkbox tag has enabled set to the box's new state. Because the tag is read on each call,
 * the one listener follows whatever tariff a recycled row currently shows.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.CompoundButton;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiServiceTariff;

/**
 * Listener
 */
final class ServiceTariffCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final ServiceTariffAdapter adapter;
    final ServiceTariffHolder holder;

    ServiceTariffCheckListener(ServiceTariffAdapter adapter, ServiceTariffHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
     *      boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ((ApiServiceTariff) holder.checkBox.getTag()).enabled = buttonView.isChecked();
    }
}
