/*
 * Feeds an autocomplete field with place suggestions taken from the app's places database.
 * PlaceSuggestionFilter queries the database during a filtering pass, then replaces suggestions
 * and calls notifyDataSetChanged. After that, getCount, getItem and getView read the new list. The
 * adapter starts with an empty list, so nothing shows before the first filtering.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.PlacesDbHelper;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Place autocomplete adapter
 */
public final class PlaceAutocompleteAdapter extends BaseAdapter implements Filterable
{

    /**
     * Package-private so PlaceSuggestionFilter can run its query through this helper.
     */
    final PlacesDbHelper db;
    private final LayoutInflater inflater;
    private final PlaceSuggestionFilter filter;
    /**
     * The filter replaces this list as a whole rather than changing it in place, and it is
     * immutable, so the views read a fixed snapshot.
     */
    ImmutableList<PlaceSuggestion> suggestions = ImmutableList.of();

    public PlaceAutocompleteAdapter(TaxiTAapp app)
    {
        this.db = app.placesDbHelper;
        this.inflater = LayoutInflater.from(app);
        this.filter = new PlaceSuggestionFilter(this);
    }

    @Override
    public int getCount()
    {
        return suggestions.size();
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they change whenever the list is refreshed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        PlaceSuggestion container = null;
        if (view == null) {
            view = inflater.inflate(R.layout.place_autocomplete_item, parent, false);
        }

        container = suggestions.get(position);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(container.text);

        // Type 0 is the only case handled, and it gets the ic_time icon on the left; any other
        // type throws a RuntimeException. The PlaceSuggestion constructor only ever sets 0.
        switch (container.type) {
            case 0: // recently used place
                text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time, 0, 0, 0);
                break;

            default:
                throw new RuntimeException("Not implemented");
        }

        return view;
    }

}
