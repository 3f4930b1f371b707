/*
 * Renders ApiRideRate entries as rows with the rate name, a price line whose format depends on the
 * rate's pricing code, and an optional corporate icon. The constructor reads the four suffix
 * strings from resources once. getView chooses the format by code: codes 2, 3 and 6 use only the
 * first of the rate's sectors, and the other codes use ridePrice. Views are reused through a
 * SelectedRateHolder kept in each row's tag.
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
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiRideRate;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedRateAdapter extends ArrayAdapter
{

    private static final String TAG = SelectedRateAdapter.class.getSimpleName();
    private List<ApiRideRate> rates;
    private LayoutInflater inflater;
    private Context context;
    private String moneySuffix;
    private String unitSuffix;
    private String unitPriceSuffix;
    private String unitUnitSuffix;
    /**
     * Gives the minutes per unit shown in the code 6 price line. It is never changed here, so that
     * text always reads 60 followed by the minutes string.
     */
    private int minutesPerUnit = 60;
    /**
     * Fixed for the adapter's lifetime, so every row shows or hides the icon in the same way.
     */
    private boolean showCorporateIcon;

    public SelectedRateAdapter(Context context, List<ApiRideRate> rates, boolean showCorporateIcon)
    {
        super(context, R.layout.list_item_selected_rate, rates);
        this.rates = rates;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.showCorporateIcon = showCorporateIcon;

        moneySuffix = this.context.getString(R.string.item_rate_detail_money);
        unitSuffix = this.context.getString(R.string.item_rate_detail_unit);
        unitPriceSuffix = this.context.getString(R.string.item_rate_detail_unit_price);
        unitUnitSuffix = this.context.getString(R.string.item_rate_detail_unit_unit);
    }

    public ApiRideRate getRate(int position)
    {
        return rates.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getRate(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        SelectedRateHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_selected_rate, parent, false);
            holder = new SelectedRateHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textRateName);
            holder.priceView = (TextView) view.findViewById(R.id.textRatePrice);
            holder.corporateIcon = (ImageView) view.findViewById(R.id.iconCorporate);
            view.setTag(holder);
        } else {
            holder = (SelectedRateHolder) view.getTag();
        }

        final ApiRideRate rate = rates.get(position);

        holder.nameView.setText(rate.name.toString());

        // Both halves default to empty, so a sector-based code with no sectors shows only a single
        // space as its price.
        String info = "";
        String info2 = ""; //only set for price types 2, 3 and 6

        //complete pricing format
        String priceString1;
        TextView priceView = holder.priceView;
        String priceString2;
        int ridePriceType = rate.pricing.code;

        //work with sectors list
        ArrayList<ApiBaseCommon.ApiRideTariffSectors> sectorsList = new ArrayList<>(rate.sectors);
        Logger.log(TAG, "sector size = " + sectorsList.size());
        final ApiBaseCommon.ApiRideTariffSectors sectors = sectorsList.size() > 0 ? sectorsList.get(0) : null;

        // the text format depends on the rate's price type
        switch (ridePriceType) {
            case 2:
                if (sectors != null) {
                    // For from 0 and to 10 this gives 0 - 10 followed by the unit suffix. A to of
                    // 0, or of 999999999 and above, counts as open-ended and gives 0+ followed by
                    // the unit suffix.
                    info = sectors.from + ((sectors.to > 0) && (sectors.to < 999999999) ? " - " + sectors.to + unitSuffix : "+ " + unitSuffix);
                    info2 = (TaxiUtils.formatPrice(sectors.price) + " " + unitPriceSuffix);
                }
                priceString1 = info;
                priceString2 = info2;
                break;

            case 3:
                if (sectors != null) {
                    info = sectors.from + ((sectors.to > 0) && (sectors.to < 999999999) ? " - " + sectors.to + unitSuffix : "+ " + unitSuffix);
                    // Uses the same range text as code 2, but the price is followed by the money
                    // suffix instead of the unit price suffix.
                    info2 = (TaxiUtils.formatPrice(sectors.price) + " " + moneySuffix);
                }
                priceString1 = info;
                priceString2 = info2;
                break;

            case 6:
                if (sectors != null) {
                    // Here only a to below 999999999 selects the range form, with no to > 0 test.
                    // The second half states the price per minutesPerUnit minutes.
                    info = sectors.from + (sectors.to < 999999999 ? " - " + sectors.to + unitUnitSuffix : "+ " + unitUnitSuffix);
                    info2 = (TaxiUtils.formatPrice(sectors.price) + " " + moneySuffix + " / " + minutesPerUnit
                             + context.getString(
                            R.string.item_rate_detail_minutes));
                }
                priceString1 = info;
                priceString2 = info2;
                break;

            case 5:
                // Codes 5 and 4 ignore sectors and format ridePrice. Under code 5, a ridePrice of
                // 25 with a priceUnit of 10 reads as the formatted 25, the money suffix, / 10, and
                // then the minutes string.
                priceString1 = TaxiUtils.formatPrice(rate.ridePrice) + " " + moneySuffix + " / " + rate.priceUnit
                               + context.getString(R.string.item_rate_detail_minutes);
                priceString2 = info2;
                break;

            case 4:
                // The money suffix follows the price directly here, with no space, unlike code 5.
                priceString1 = TaxiUtils.formatPrice(rate.ridePrice) + moneySuffix;
                priceString2 = info2;
                break;

            default:
                // Any code not listed above, 1 included, shows ridePrice with the unit price
                // string appended directly.
                priceString1 = TaxiUtils.formatPrice(rate.ridePrice) + context.getString(R.string.item_rate_detail_unit_price);
                priceString2 = info2;
                break;
        }
        // The halves are always joined by a space, so codes without a second half end in a
        // trailing space.
        priceView.setText(priceString1 + " " + priceString2);

        // Both branches are needed because a recycled row keeps the visibility it was given for
        // its previous rate.
        if (showCorporateIcon) {
            holder.corporateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.corporateIcon.setVisibility(View.GONE);
        }

        return view;
    }
}
