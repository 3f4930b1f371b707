/*
 * Shows each start rate as a list row with its name, start zone name, pick-up rate, delivery rate
 * and corporate icon. getView inflates list_item_start_tariff_detail only for new rows and keeps
 * the looked-up views in a StartTariffViewHolder stored as the tag; recycled rows reuse that
 * holder. The rate's type chooses between a fixed delivery amount and a per-distance amount, both
 * sharing one text view.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults;

import java.util.List;

/**
 * Raw ArrayAdapter: items are cast to ApiStartRate when read, so the list must hold only that type
 * or the cast throws ClassCastException.
 */
public class StartTariffAdapter2 extends ArrayAdapter {

    private static final String tag = StartTariffAdapter2.class.getSimpleName();

    private LayoutInflater inflater;
    private List rates;
    private Context context;
    private ApiFragment callback;
    private ApiResults.ApiGetAllZonesResult zonesResult;

    /**
     * Static, so it is shared by every instance; each getView call overwrites it with the position
     * just bound.
     */
    public static int lastPosition;

    private int viewCount = 0;

    public StartTariffAdapter2(ApiFragment callback, Context _context, List _rates, ApiResults.ApiGetAllZonesResult _zonesResult) {
        super(_context, R.layout.list_item_start_tariff_detail, _rates);
        rates = _rates;
        context = _context;
        zonesResult = _zonesResult;
        this.callback = callback;
        inflater = LayoutInflater.from(context);

    }


    public final ApiCommon.ApiStartRate getRate(int pos) {
        return (ApiCommon.ApiStartRate) rates.get(pos);
    }


    @Override
    public Object getItem(int position) {
        return getRate(position);
    }


    @Override
    public long getItemId(int position) {
        // The rate's startRateId is used as the item id, so ids follow the rate and not its
        // position.
        return ((ApiCommon.ApiStartRate) rates.get(position)).startRateId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        this.lastPosition = position;
        View view;
        StartTariffViewHolder rowView;

        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_start_tariff_detail, parent, false);

            rowView = new StartTariffViewHolder();
            rowView.nameView = ((TextView) view.findViewById(R.id.item_start_rate_detail_name));
            rowView.startZoneText = ((TextView) view.findViewById(R.id.item_start_rate_detail_start_zone_txt));
            rowView.pickupRateText = ((TextView) view.findViewById(R.id.item_start_rate_detail_pickup_rate_txt));
            rowView.deliveryRateText = ((TextView) view.findViewById(R.id.item_start_rate_detail_delivery_rate_txt));
            rowView.corporateIcon = ((ImageView) view.findViewById(R.id.iconCorporate));
            view.setTag(rowView);
        } else {
            view = convertView;
            rowView = (StartTariffViewHolder) view.getTag();
        }

        ApiCommon.ApiStartRate startRate = (ApiCommon.ApiStartRate) rates.get(position);

        // name
        rowView.nameView.setText(startRate.name);

        // start zone name
        String zoneName = "";
        // The first zone whose zoneId matches startZone wins. A null zonesResult or no match
        // leaves the text empty, which also clears a recycled row.
        if (zonesResult != null) {
            for (Object item : zonesResult.zones) {
                ApiCommon.ApiGetAllZones zone = (ApiCommon.ApiGetAllZones) item;
                if (zone.zoneId == startRate.startZone) {
                    zoneName = zone.name;
                    break;
                }
            }
        }
        rowView.startZoneText.setText(zoneName);
        Logger.debug("startTarif zone id = ", "" + startRate.startZone);

        rowView.pickupRateText.setText(
                TaxiUtils.formatPrice(startRate.pickUpRate)
                        + " " + context.getString(R.string.tariffWaitPriceUnit)
        );

        // Type 1 shows a flat delivery price; type 2 shows deliveryRateVariable per distance
        // unit.
        if (startRate.type == 1) {
            Logger.debug(tag, "nastup = " + startRate.deliveryRateFix + ", convert nastup = " + TaxiUtils.formatPrice(startRate.deliveryRateFix));
            rowView.deliveryRateText.setText(
                    TaxiUtils.formatPrice(startRate.deliveryRateFix)
                            + " " + context.getString(R.string.tariffWaitPriceUnit)
            );

        } else if (startRate.type == 2) {
            // This branch writes the same text view as type 1 but uses the tariffDistUnits label
            // instead of tariffWaitPriceUnit.
            rowView.deliveryRateText.setText(
                    TaxiUtils.formatPrice(startRate.deliveryRateVariable)
                            + " " + context.getString(R.string.tariffDistUnits)
            );
        }

        // Both branches set visibility because the row may be recycled from a rate with the other
        // value.
        if (startRate.corporate) {
            rowView.corporateIcon.setVisibility(View.VISIBLE);
        } else {
            rowView.corporateIcon.setVisibility(View.GONE);
        }

        viewCount += 1;
        return view;
    }

}
