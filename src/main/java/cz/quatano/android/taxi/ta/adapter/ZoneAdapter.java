/*
 * Shows ApiGetAllZones entries by name, reusing each row's TextView through a ZoneHolder kept in
 * its tag.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiGetAllZones;

import java.util.List;

/**
 * Adapter for showing zones
 */
public final class ZoneAdapter extends ArrayAdapter
{

    private List<ApiGetAllZones> zones;
    private int zoneLimit;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This field is static, so one value is shared by every ZoneAdapter instance. getView
     * overwrites it on each call, so it holds the position of the last row drawn by any instance.
     */
    public static int selectedPosition;

    public ZoneAdapter(Context context, List<ApiGetAllZones> zones, int zoneLimit)
    {
        super(context, R.layout.list_item_all_zones, zones);
        this.zones = zones;
        this.zoneLimit = zoneLimit;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ApiGetAllZones getZone(int position)
    {
        return zones.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getZone(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        final ApiGetAllZones zone = zones.get(position);

        selectedPosition = position;

        ZoneHolder holder;
        // The holder is built once per inflated row, and recycled rows take it back from their
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_all_zones, parent, false);
            holder = new ZoneHolder();
            holder.nameView = (TextView) view.findViewById(R.id.StartTariffCreateZoneName);
            view.setTag(holder);
        } else {
            holder = (ZoneHolder) view.getTag();
        }

        holder.nameView.setText(zone.name.toString());

        return view;

    }

}
