/*
 * Shows ApiStartRate entries in the same row layout as SelectedRateAdapter, with the name, a price
 * line and an optional corporate icon. Views are reused through a StartRateHolder kept in the
 * row's tag. Whether the icon shows is fixed when the adapter is built.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiStartRate;

import java.util.List;

public final class StartRateAdapter extends ArrayAdapter
{

    /**
     * This list is also handed to the superclass for getCount; getRate and getView read this field
     * directly.
     */
    private List<ApiStartRate> rates;
    private LayoutInflater inflater;
    private boolean showCorporateIcon;

    public StartRateAdapter(Context context, List<ApiStartRate> rates, boolean showCorporateIcon)
    {
        super(context, R.layout.list_item_selected_rate, rates);
        this.rates = rates;
        this.inflater = LayoutInflater.from(context);
        this.showCorporateIcon = showCorporateIcon;
    }

    public ApiStartRate getRate(int position)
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
        StartRateHolder holder;
        // The holder is built once per inflated row, and a recycled row returns the same holder
        // from its tag, so each view is looked up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_selected_rate, parent, false);
            holder = new StartRateHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textRateName);
            holder.priceView = (TextView) view.findViewById(R.id.textRatePrice);
            holder.corporateIcon = (ImageView) view.findViewById(R.id.iconCorporate);
            view.setTag(holder);
        } else {
            holder = (StartRateHolder) view.getTag();
        }

        final ApiStartRate rate = rates.get(position);
        holder.nameView.setText(rate.name.toString());
        // The price line is the formatted pickUpRate followed by the tariffMinPriceUnits string.
        holder.priceView.setText(TaxiUtils.formatPrice(rate.pickUpRate) + " " + getContext()
                .getString(R.string.tariffMinPriceUnits));

        // Setting GONE as well as VISIBLE keeps a recycled row from carrying over the visibility
        // it had for an earlier rate.
        if (showCorporateIcon) {
            holder.corporateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.corporateIcon.setVisibility(View.GONE);
        }

        return view;
    }

}
