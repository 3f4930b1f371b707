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
    public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // arg2 is the clicked position. The rate is reported before dismiss, through the owner
        // that selectRideRate resolves.
        ApiBaseCommon.ApiRideRate r = adapter.getRate(arg2);
        dialog.selectRideRate(r);
        dialog.dismiss();
    }
}
