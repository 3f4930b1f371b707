/*
 * Stores the tapped start tariff on the dialog's service tariff, asks the host activity to
 * refresh, closes this dialog and opens a new TariffSelectDialog for the ride tariff.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cz.quatano.android.taxi.ta.activity.base.LoadCallback;
import cz.quatano.android.taxi.ta.adapter.StartTariffAdapter;

final class StartTariffItemClickListener implements AdapterView.OnItemClickListener {
    final TariffSelectDialog dialog;
    final StartTariffAdapter adapter;
    StartTariffItemClickListener(TariffSelectDialog dialog, StartTariffAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LoadCallback lista = (LoadCallback) dialog.getActivity();
        dialog.serviceTariff.startTariff = adapter.getTariff(position);
        lista.onRefresh();
        dialog.dismiss();
        Log.d(TariffSelectDialog.TAG, "selectRidetariff");
        // The service tariff, now holding the new start tariff, is handed on with false, so the
        // next dialog lists ride tariffs.
        TariffSelectDialog.newInstance(dialog.serviceTariff, false)
                .show(dialog.getFragmentManager(), "selectRideTarif");
    }
}
