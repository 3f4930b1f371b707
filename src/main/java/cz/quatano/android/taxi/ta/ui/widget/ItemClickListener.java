/*
 * On a drop-down pick, copies the adapter item's string form at that position into the field and
 * submits it to the search listener.
 */
package cz.quatano.android.taxi.ta.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    ItemClickListener(SearchView v) {
        searchView = v;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int i, final long l) {
        String place = searchView.autoCompleteView.getAdapter().getItem(i).toString();
        searchView.autoCompleteView.setText(place);
        searchView.notifyListener(place);
    }
    private final SearchView searchView;
}
