package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.adapter.SelectedRateAdapter;

final class RideRateItemClickListener implements AdapterView.OnItemClickListener {
    final RateSelectDialog dialog;
    final SelectedRateAdapter adapter;
    RideRateItemClickListener(RateSelectDialog dialog, SelectedRateAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is the clicked list row. The rate is reported before dismiss, through the owner
        // that selectRideRate resolves.
        ApiBaseCommon.ApiRideRate r = adapter.getRate(position);
        dialog.selectRideRate(r);
        dialog.dismiss();
    }
}
