/*
 * Lists ApiStartTariff names using the same row layout as AllRideTariffAdapter, and hides the name
 * of any tariff whose rates list is empty. A StartTariffHolder in each row's tag keeps the
 * looked-up views across recycling.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiStartTariff;

import java.util.List;

public final class StartTariffAdapter extends ArrayAdapter
{

    private List<ApiStartTariff> tariffs;
    private LayoutInflater inflater;

    public StartTariffAdapter(Context context, List<ApiStartTariff> tariffs)
    {
        super(context, R.layout.list_item_all_start_tariff, tariffs);
        this.tariffs = tariffs;
        this.inflater = LayoutInflater.from(context);
    }

    public ApiStartTariff getTariff(int position)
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
        StartTariffHolder holder;
        // Views are looked up only when a row is inflated; reused rows read them back from the
        // holder in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_all_start_tariff, parent, false);
            holder = new StartTariffHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textAllStartTariffName);
            holder.iconLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            view.setTag(holder);
        } else {
            holder = (StartTariffHolder) view.getTag();
        }
        final ApiStartTariff tariff = tariffs.get(position);
        // An empty rates list hides the name without removing the row from the list. VISIBLE is
        // set otherwise because a recycled row may still be hidden from an earlier tariff.
        if (tariff.rates.size() <= 0) {
            holder.nameView.setVisibility(View.GONE);
        }
        else {
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(tariff.name.toString());
        return view;
    }

}
