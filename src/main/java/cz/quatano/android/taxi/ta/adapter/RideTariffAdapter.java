/*
 * Shows each ride rate as a list row with its name, start and end zone names taken from the zones
 * result, minimum price, waiting fee, corporate icon and a table of price rows built in code. The
 * rate's pricing code decides what appears: codes 4, 5 and 6 hide the zones, codes 1, 4 and 5 add
 * one ride-price row, and codes 2, 3 and 6 turn each sector into a from–to row. Rows are recycled
 * through a RideTariffViewHolder kept as the view tag. Because of that, each getView call sets
 * every visibility again and clears the sector table before filling it.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw ArrayAdapter: items are cast to ApiRideRate when read, so the list must hold only that type
 * or getRate, getItemId and getView throw ClassCastException.
 */
public class RideTariffAdapter extends ArrayAdapter {

    private static final String tag = RideTariffAdapter.class.getSimpleName();

    /**
     * May be null; then every zone name is shown as an empty string.
     */
    private ApiResults.ApiGetAllZonesResult zonesResult;
    private LayoutInflater inflater;
    private List rates;
    private Context context;
    private ApiFragment callback;
    private String moneyUnit;
    private String unit;
    private String unitPriceLabel;
    private String minuteUnit;
    /**
     * Used as the number placed before the minutes label in code 6 sector prices, giving text such
     * as price, money unit, " / 60" and then the minutes label.
     */
    private int secondsPerMinute = 60;

    /**
     * Static, so it is shared by every instance of this adapter; each getView call overwrites it
     * with the position just bound.
     */
    public static int lastPosition;

    private int viewCount = 0;

    public RideTariffAdapter(ApiFragment callback, Context _context, List _rates, ApiResults.ApiGetAllZonesResult _zonesResult) {
        super(_context, R.layout.list_item_ride_tariff_detail, _rates);
        rates = _rates;
        context = _context;
        zonesResult = _zonesResult;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        // The unit labels are read from string resources once here and reused for every row.
        moneyUnit = context.getString(R.string.item_rate_detail_money);
        unit = context.getString(R.string.item_rate_detail_unit);
        unitPriceLabel = context.getString(R.string.item_rate_detail_unit_price);
        minuteUnit = context.getString(R.string.item_rate_detail_unit_unit);

    }


    /**
     * Builds a three-cell row: the label, a fixed run of spaces as a gap, and the value aligned
     * right with weight 5 so it takes the remaining width. Each call creates new views, so no row
     * is shared between tables.
     */
    private TableRow buildRow(String label, String test) {

        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // Label
        TextView tv = new TextView(context);
        tv.setText(label);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        row.addView(tv);

        // Gap
        tv = new TextView(context);
            tv.setText("     ");
            tv.setTextColor(Color.BLACK);
            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            row.addView(tv);

        // Value
        tv = new TextView(context);
            tv.setText(test);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.RIGHT);
            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 5.0f));
            row.addView(tv);
        return row;
    }


    /**
     * Scans the zones in order and returns the name of the first one whose zoneId equals idNr. It
     * returns an empty string when zonesResult is null or nothing matches, so a recycled row's
     * zone text is cleared rather than left from the previous rate.
     */
    private String getZoneName(int idNr) {
        if (zonesResult != null) {
            for (Object item : zonesResult.zones) {
                ApiCommon.ApiGetAllZones zone = (ApiCommon.ApiGetAllZones) item;
                if (zone.zoneId == idNr) {
                    return zone.name;
                }
            }
        }
        return "";
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public final ApiBaseCommon.ApiRideRate getRate(int pos) {
        return (ApiBaseCommon.ApiRideRate) rates.get(pos);
    }


    @Override
    public Object getItem(int position) {
        return getRate(position);
    }


    @Override
    public long getItemId(int position) {
        // The rate's rateId is used as the item id, so ids follow the rate and not its position.
        return ((ApiBaseCommon.ApiRideRate) rates.get(position)).rateId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        this.lastPosition = position;
        View view;
        RideTariffViewHolder rowView;

        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_ride_tariff_detail, parent, false);

            rowView = new RideTariffViewHolder();
            rowView.nameView = ((TextView) view.findViewById(R.id.item_ride_rate_detail_name));
            rowView.startZoneLayout = ((RelativeLayout) view.findViewById(R.id.item_ride_rate_detail_start_zone_layout));
            rowView.startZoneText = ((TextView) view.findViewById(R.id.item_ride_rate_detail_start_zone_txt));
            rowView.endZoneLayout = ((RelativeLayout) view.findViewById(R.id.item_ride_rate_detail_end_zone_layout));
            rowView.endZoneText = ((TextView) view.findViewById(R.id.item_ride_rate_detail_end_zone_txt));
            rowView.sectorTable = ((TableLayout) view.findViewById(R.id.item_ride_rate_detail_sector_table));
            // Removes any rows the layout itself places in the table, so only the rows added below
            // appear.
            rowView.sectorTable.removeAllViews();
            rowView.waitingLayout = ((RelativeLayout) view.findViewById(R.id.item_ride_rate_detail_waiting_layout));
            rowView.waitingText = ((TextView) view.findViewById(R.id.item_ride_rate_detail_waiting_txt));
            rowView.minPriceLabel = ((TextView) view.findViewById(R.id.item_ride_rate_detail_min_price));
            rowView.minPriceText = ((TextView) view.findViewById(R.id.item_ride_rate_detail_min_price_txt));
            rowView.corporateIcon = ((ImageView) view.findViewById(R.id.iconCorporate));
            view.setTag(rowView);
        } else {
            view = convertView;
            rowView = (RideTariffViewHolder) view.getTag();
            // A recycled row still holds the previous rate's sector rows; without this step they
            // would pile up above the new ones.
            rowView.sectorTable.removeAllViews();
        }


        ApiBaseCommon.ApiRideRate rideRate = (ApiBaseCommon.ApiRideRate) rates.get(position);

        // name
        rowView.nameView.setText(rideRate.name);

        // start zone
        rowView.startZoneText.setText(getZoneName(rideRate.startZoneId));

        // end zone
        rowView.endZoneText.setText(getZoneName(rideRate.finishZoneId));

        // min price
        if (rideRate.minPrice / 1000 <= 0) {
            // Label and value are hidden or shown together. Both branches set visibility because a
            // recycled row may carry the opposite state.
            rowView.minPriceLabel.setVisibility(View.GONE);
            rowView.minPriceText.setVisibility(View.GONE);
        } else {
            rowView.minPriceLabel.setVisibility(View.VISIBLE);
            rowView.minPriceText.setVisibility(View.VISIBLE);
            rowView.minPriceText.setText(TaxiUtils.formatPrice(rideRate.minPrice) + " " + context.getString(R.string.tariffWaitPriceUnit));
        }

        // waiting fee
        if (rideRate.waitPrice / 1000 <= 0) {
            rowView.waitingLayout.setVisibility(View.GONE);
        } else {
            rowView.waitingLayout.setVisibility(View.VISIBLE);
            // The text reads price, money unit, " / ", waitTime and the minutes label. For
            // example, a waitTime of 5 gives the formatted price, moneyUnit, " / 5 " and the
            // minutes label.
            rowView.waitingText.setText(TaxiUtils.formatPrice(rideRate.waitPrice) + " " + moneyUnit + " / " + rideRate.waitTime + " " + context.getString(R.string.item_rate_detail_minutes));
        }

        // type
        int type = rideRate.pricing.code;
        Logger.debug(tag,"rideRate type = " + type);

        // types 4, 5 and 6 show no start and end zone
        if (type != 4 && type != 5 && type != 6) {
            rowView.startZoneLayout.setVisibility(View.VISIBLE);
            rowView.endZoneLayout.setVisibility(View.VISIBLE);
        } else {
            rowView.startZoneLayout.setVisibility(View.GONE);
            rowView.endZoneLayout.setVisibility(View.GONE);
        }

        // Codes 1, 4 and 5 each add a single ride-price row ahead of the sector rows; they differ
        // only in label and unit text.
        if (type == 1) {
            // ride price
            TableRow trRide = buildRow(
                    context.getString(R.string.item_rate_detail_ride),
                    TaxiUtils.formatPrice(rideRate.ridePrice)
                            + " " + context.getString(R.string.item_rate_detail_unit_price)
            );
            rowView.sectorTable.addView(trRide,
                    new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT)
            );
        } else if (type == 4) {

            // ride price
            TableRow trRemove = buildRow(context.getString(R.string.item_rate_detail_price_ride),
                    "" + TaxiUtils.formatPrice(rideRate.ridePrice) + moneyUnit);
            rowView.sectorTable.addView(trRemove,
                    new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT)
            );
        } else if (type == 5) {
            // ride price
            TableRow trRide = buildRow(
                    context.getString(R.string.item_rate_detail_ride),
                    TaxiUtils.formatPrice(rideRate.ridePrice) + " " + moneyUnit
                            + " / " + rideRate.priceUnit
                            + context.getString(R.string.item_rate_detail_minutes)
            );
            // The code 5 value reads price, money unit, " / ", priceUnit and then the minutes
            // label with no space between the last two.
            rowView.sectorTable.addView(trRide,
                    new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT)
            );
        }

        // is corporate
        if (rideRate.corporate) {
            rowView.corporateIcon.setVisibility(View.VISIBLE);
        } else {
            rowView.corporateIcon.setVisibility(View.GONE);
        }

        // sectors
        ArrayList<ApiBaseCommon.ApiRideTariffSectors> sectors = new ArrayList<>(rideRate.sectors);
        Logger.debug(tag, "sector size = " + sectors.size());
        // Sector rows are appended after any ride-price row, one per sector in list order.
        for (ApiBaseCommon.ApiRideTariffSectors sector : sectors) {
            Logger.debug(tag, "sector - from = " + sector.from + ", to = " + sector.to + ", price = " + (sector.price / 1000));
            String field = "";
            String test = "";
            // For codes other than 2, 3 and 6, field and test stay empty, so each sector still
            // adds a row with a blank label and value.
            switch (type) {
                case 2:
                    // A range is closed only when to is above 0 and below 999999999. For example,
                    // from 10 and to 20 gives "10 - 20" plus the unit, while from 10 and to 0
                    // gives "10+ " plus the unit. Code 2 labels the price per unit; code 3 shows a
                    // plain amount.
                    field = String.valueOf(sector.from)
                            + ((sector.to > 0 && sector.to < 999999999) ? " - " + sector.to + unit :"+ " + unit );
                    test = TaxiUtils.formatPrice(sector.price) + " " + unitPriceLabel;
                    break;
                case 3:
                    field = String.valueOf(sector.from)
                            + ((sector.to > 0 && sector.to < 999999999) ? " - " + sector.to + unit :"+ " + unit );
                    test = TaxiUtils.formatPrice(sector.price) + " " + moneyUnit;
                    break;
                case 6:
                    // from
                    field = String.valueOf(sector.from)
                            + ((sector.to < 999999999) ? " - " + sector.to + minuteUnit :"+ " + minuteUnit);
                    // price
                    test = TaxiUtils.formatPrice(sector.price) + " " + moneyUnit
                            + " / " + secondsPerMinute + context.getString(R.string.item_rate_detail_minutes);
                    break;
            }
            Logger.debug(tag, "addRow - field = " + field + ", test = " + test);

            // sector
            TableRow trRemove = buildRow(field, test);
            rowView.sectorTable.addView(trRemove,
                    new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT)
            );

        }
        viewCount += 1;

        return view;
    }
}
