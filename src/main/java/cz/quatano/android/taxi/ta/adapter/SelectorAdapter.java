/*
 * Shows SelectorItem entries as rows with an icon and a title, inflating the crop_selector layout
 * only when no view is recycled.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;

import java.util.ArrayList;

public final class SelectorAdapter extends ArrayAdapter
{

    /**
     * The same list is given to the superclass, which supplies getCount and getItem; getView reads
     * it directly.
     */
    private ArrayList<SelectorItem> items;
    private LayoutInflater inflater;

    public SelectorAdapter(Context context, ArrayList<SelectorItem> items)
    {
        super(context, R.layout.crop_selector, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null) {
            // The row is inflated with no parent, so the layout parameters of the layout's root
            // are not resolved against the list.
            view = inflater.inflate(R.layout.crop_selector, null);
        }

        SelectorItem item = items.get(position);
        if (item != null) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.title);
        } else {
            view = null;
        }
        return view;
    }

}
