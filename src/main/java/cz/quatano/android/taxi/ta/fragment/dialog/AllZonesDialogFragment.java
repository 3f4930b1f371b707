/*
 * Shows a dialog listing the zones of one type taken from an all-zones API result. newInstance
 * packs the result, the zone type and a target resource id into the fragment's arguments, and
 * keeps the given Context in a static field. onCreate unpacks the arguments. onCreateDialog
 * filters the zones, binds the matches to a ZoneAdapter in a ListView and wraps that view in an
 * AlertDialog. Row clicks go to SectorItemClickListener.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.adapter.ZoneAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllZonesResult;

import java.util.ArrayList;
import java.util.List;

public class AllZonesDialogFragment extends DialogFragment {

    private static final String tag = AllZonesDialogFragment.class.getSimpleName();

    ApiGetAllZonesResult allZonesResult;
    /**
     * Static, so every instance shares it and it holds the Context from the latest newInstance
     * call; onCreateDialog hands it to the adapter.
     */
    public static Context context;
    int zoneType;
    int targetResId;

    public static AllZonesDialogFragment newInstance(Context c, ApiGetAllZonesResult allZonesResult, int zoneType, int targetResId) {
        context=c;
        AllZonesDialogFragment fragment = new AllZonesDialogFragment();
        Bundle args = new Bundle();
        // The keys written here must match the ones onCreate reads back.
        args.putParcelable("getAllZones", allZonesResult);
        args.putInt("zone",zoneType);
        args.putInt("resIDTarget", targetResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the fragment must be built through newInstance.
        Bundle args = getArguments();
        allZonesResult = args.getParcelable("getAllZones");
        zoneType = args.getInt("zone");
        targetResId = args.getInt("resIDTarget");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View convertView = (View) ((LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_all_zones, null);
        ListView listOfTariffs = (ListView) convertView.findViewById(R.id.allTariffList);
        List<ApiCommon.ApiGetAllZones> allZones = new ArrayList<ApiCommon.ApiGetAllZones>();
        // Keeps only zones whose type equals zoneType. If none match, the dialog shows an empty list.
        for (ApiCommon.ApiGetAllZones currentZone : allZonesResult.zones) {
            if (currentZone.type==zoneType) allZones.add(currentZone);
        }
        Logger.log(tag, "filtredSize = "+allZones.size());
        ZoneAdapter allZonesAdapter = new ZoneAdapter(AllZonesDialogFragment.context, allZones, this.zoneType);
        listOfTariffs.setAdapter(allZonesAdapter);
        // The click listener gets this fragment and the same adapter instance that holds the
        // filtered list.
        listOfTariffs.setOnItemClickListener(new SectorItemClickListener(this, allZonesAdapter));
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.all_zones_zone_chooser_title)
                .setView(convertView)
                .create();
        return dialog;
    }
}
