/*
 * Shows a list of ApiRideTariff entries with one name per row, reusing each row's TextView through
 * an AllRideTariffHolder kept in the view tag. Rows whose tariff has no rates stay in the list,
 * but their name is hidden.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRideTariff;

import java.util.List;

public final class AllRideTariffAdapter extends ArrayAdapter
{

    /**
     * The same list is also handed to the ArrayAdapter superclass, which supplies getCount;
     * getTariff and getView index this field directly.
     */
    private List<ApiRideTariff> tariffs;
    private LayoutInflater inflater;

    public AllRideTariffAdapter(Context context, List<ApiRideTariff> tariffs)
    {
        super(context, R.layout.list_item_all_start_tariff, tariffs);
        this.tariffs = tariffs;
        this.inflater = LayoutInflater.from(context);
    }

    public ApiRideTariff getTariff(int position)
    {
        return tariffs.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getTariff(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A newly inflated row gets its holder built once and stored as the tag. A recycled row
        // brings back the holder it was given then, so findViewById runs only on inflate.
        AllRideTariffHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_all_start_tariff, parent, false);
            holder = new AllRideTariffHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textAllStartTariffName);
            view.setTag(holder);
        } else {
            holder = (AllRideTariffHolder) view.getTag();
        }

        final ApiRideTariff tariff = tariffs.get(position);

        // A tariff with an empty rates list is logged by name and its name is hidden with GONE.
        // The else branch must reset VISIBLE because a recycled row may have been hidden for an
        // earlier tariff.
        if (tariff.rates.size() <= 0) {
            Logger.log("AllRideTariffAdapter", "tarif " + tariff.name + " nema zadne rideRate");
            holder.nameView.setVisibility(View.GONE);
        }
        else {
            holder.nameView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(tariff.name.toString());

        return view;
    }

}
