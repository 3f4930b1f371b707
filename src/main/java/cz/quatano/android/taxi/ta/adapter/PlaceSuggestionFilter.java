/*
 * Runs the place lookup for PlaceAutocompleteAdapter. performFiltering queries the places table on
 * a worker thread. publishResults then runs on the UI thread, swaps the adapter's suggestion list
 * and asks it to redraw. The two steps share data only through the FilterResults passed between
 * them.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.ta.db.PlacesDbHelper;

import java.util.ArrayList;
import java.util.List;

final class PlaceSuggestionFilter extends Filter
{

    final PlaceAutocompleteAdapter owner;

    PlaceSuggestionFilter(PlaceAutocompleteAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSeq)
    {
        List<PlaceSuggestion> places = new ArrayList<>();

        PlacesDbHelper db = owner.db;

        String query = "SELECT _id, name FROM places ";
        String[] args = null;
        // Empty input applies no WHERE clause, so the eight most recently used places are offered.
        if (TextUtils.isEmpty(charSeq)) {
            query += "";
        } else {
            // match names starting with the text or containing a word starting with it
            query += "WHERE (name LIKE ? OR name LIKE ?) ";
            // For the input ab the arguments are ab% and % ab%, so the query matches names
            // starting with ab or containing a word that starts with ab. The text is bound as an
            // argument, not spliced into the SQL.
            args = new String[]{charSeq + "%", "% " + charSeq + "%"};
        }

        query += "ORDER BY last_time DESC LIMIT 8";

        Cursor cursor = db.getReadableDatabase().rawQuery(query, args);
        // The size check repeats the LIMIT 8 of the query as a second bound on the list.
        while (cursor.moveToNext() && places.size() < 8) {
            String placeName = cursor.getString(cursor.getColumnIndex("name"));
            PlaceSuggestion ps = new PlaceSuggestion(placeName);
            places.add(ps);
        }
        cursor.close();

        FilterResults results = new FilterResults();
        // An immutable copy is published so the adapter's list cannot change after it is handed
        // over.
        results.values = ImmutableList.copyOf(places);
        results.count = places.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSeq, FilterResults results)
    {
        owner.suggestions = (ImmutableList<PlaceSuggestion>) results.values;
        owner.notifyDataSetChanged();
    }

}
