/*
 * Long-pressing a ride tariff row opens the detail activity for the tariff at that position and
 * closes the selection dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cz.quatano.android.taxi.ta.activity.TariffDetailRideActivity;
import cz.quatano.android.taxi.ta.adapter.AllRideTariffAdapter;

final class RideTariffItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TariffSelectDialog dialog;
    final AllRideTariffAdapter adapter;
    RideTariffItemLongClickListener(TariffSelectDialog dialog, AllRideTariffAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Intent intent = TariffDetailRideActivity.newIntent(dialog.getActivity(), adapter.getTariff(position));
        dialog.startActivity(intent);
        dialog.dismiss();
        // Returning true consumes the long press, so the row's click listener does not also select
        // the tariff.
        return true;
    }
}
