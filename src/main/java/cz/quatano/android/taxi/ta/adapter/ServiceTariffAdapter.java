/*
 * Lists ApiServiceTariff entries, each with a service icon, its name, the names of its start and
 * ride tariffs, an enabled checkbox and a button to change the tariff. Each inflated row gets one
 * ServiceTariffCheckListener and one SazebnikClickListener, and these find their tariff through
 * the checkbox and button tags, so getView must retag both on every call. Toggling the checkbox
 * writes straight into the tariff's enabled field. The button opens a dialog through the callback
 * fragment's FragmentManager.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiServiceTariff;

import java.util.List;

public class ServiceTariffAdapter extends ArrayAdapter
{

    protected static final String TAG = ServiceTariffAdapter.class.getSimpleName();

    private List<ApiServiceTariff> tariffs;
    private LayoutInflater inflater;
    /**
     * Package-private so SazebnikClickListener can get the FragmentManager from it.
     */
    ApiFragment callback;

    public ServiceTariffAdapter(ApiFragment callback, Context context, List<ApiServiceTariff> tariffs)
    {
        super(context, R.layout.list_item_car_tariff, tariffs);
        this.tariffs = tariffs;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
    }

    public ApiServiceTariff getTariff(int position)
    {
        return tariffs.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getTariff(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Item ids are the serviceType id rather than the position in the list.
        return tariffs.get(position).serviceType.id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ServiceTariffHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_car_tariff, parent, false);
            holder = new ServiceTariffHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.textServiceName);
            holder.nastupniLabel = (TextView) view.findViewById(R.id.textNastupniSazebnik);
            holder.jizdniLabel = (TextView) view.findViewById(R.id.textJizdniSazebnik);
            holder.checkBox = (CheckBox) view.findViewById(R.id.chckBox);
            holder.changeButton = (Button) view.findViewById(R.id.btnChangeSazebnik);

            // Listeners are attached only when a row is inflated, and they hold the holder rather
            // than a tariff. The tags set here and on reuse decide which tariff they act on.
            holder.checkBox.setOnCheckedChangeListener(new ServiceTariffCheckListener(this, holder));
            holder.checkBox.setTag(tariffs.get(position));
            holder.changeButton.setOnClickListener(new SazebnikClickListener(this, holder));
            holder.changeButton.setTag(tariffs.get(position));

            view.setTag(holder);
        } else {
            // A recycled row keeps its listeners, so only the tags are moved to the tariff now
            // shown.
            holder = (ServiceTariffHolder) view.getTag();
            ((ServiceTariffHolder) view.getTag()).checkBox.setTag(tariffs.get(position));
            ((ServiceTariffHolder) view.getTag()).changeButton.setTag(tariffs.get(position));
        }

        final ApiServiceTariff tariff = tariffs.get(position);

        holder.icon.setImageResource(tariff.serviceType.iconResId);
        holder.nameView.setText(tariff.name);

        // A missing start or ride tariff clears its label, so a recycled row does not keep the
        // previous tariff's text.
        if (tariff.startTariff != null) {
            holder.nastupniLabel.setText(tariff.startTariff.name);
        } else {
            holder.nastupniLabel.setText("");
        }
        if (tariff.rideTariff != null) {
            holder.jizdniLabel.setText(tariff.rideTariff.name);
        } else {
            holder.jizdniLabel.setText("");
        }

        // This must run after the tags are updated. setChecked fires the check listener when the
        // state changes, and the listener then writes into the tariff the tag now names, which
        // simply gets its own value back.
        holder.checkBox.setChecked(tariff.enabled);

        return view;
    }

}
