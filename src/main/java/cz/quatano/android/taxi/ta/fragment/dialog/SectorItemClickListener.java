package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import cz.quatano.android.taxi.ta.activity.base.ZonesCallback;
import cz.quatano.android.taxi.ta.adapter.ZoneAdapter;

final class SectorItemClickListener implements AdapterView.OnItemClickListener {
    final AllZonesDialogFragment sectorDialog;
    final ZoneAdapter sectorAdapter;
    SectorItemClickListener(AllZonesDialogFragment sectorDialog, ZoneAdapter sectorAdapter) {
        this.sectorDialog = sectorDialog;
        this.sectorAdapter = sectorAdapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The host activity must implement ZonesCallback; a target fragment is not consulted. position
        // is the clicked adapter position passed to getZone.
        ZonesCallback lista = (ZonesCallback) sectorDialog.getActivity();
        lista.onZonesLoaded(sectorAdapter.getZone(position), sectorDialog.zoneType, sectorDialog.targetResId);
        sectorDialog.dismiss();
    }
}
