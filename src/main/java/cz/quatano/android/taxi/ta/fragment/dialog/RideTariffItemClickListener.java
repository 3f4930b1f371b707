/*
 * Stores the tapped ride tariff on the service tariff held by TariffSelectDialog, asks the host
 * activity to refresh and closes the dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import cz.quatano.android.taxi.ta.activity.base.LoadCallback;
import cz.quatano.android.taxi.ta.adapter.AllRideTariffAdapter;

final class RideTariffItemClickListener implements AdapterView.OnItemClickListener {
    final TariffSelectDialog dialog;
    final AllRideTariffAdapter adapter;
    RideTariffItemClickListener(TariffSelectDialog dialog, AllRideTariffAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The host activity must implement LoadCallback; the tariff is stored before onRefresh is
        // called.
        LoadCallback lista = (LoadCallback) dialog.getActivity();
        dialog.serviceTariff.rideTariff = adapter.getTariff(position);
        lista.onRefresh();
        dialog.dismiss();
    }
}
