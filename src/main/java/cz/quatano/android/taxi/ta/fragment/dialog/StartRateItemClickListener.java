package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import cz.quatano.android.taxi.ta.adapter.StartRateAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon;

final class StartRateItemClickListener implements AdapterView.OnItemClickListener {
    final RateSelectDialog dialog;
    final StartRateAdapter adapter;
    StartRateItemClickListener(RateSelectDialog dialog, StartRateAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is the clicked list row. The rate is reported before dismiss, through the owner
        // that selectStartRate resolves.
        ApiCommon.ApiStartRate r = adapter.getRate(position);
        dialog.selectStartRate(r);
        dialog.dismiss();
    }
}
