/*
 * Copies a row checkbox's toggle into the list's selection state, using the position and item id
 * pair that the adapter stored as the checkbox tag.
 */
package cz.quatano.android.taxi.ta.activity;

import android.widget.CompoundButton;

import cz.quatano.android.taxi.lib.common.Pair;

final class FavoriteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final FavoriteTaxiAdapter adapter;

    FavoriteCheckedChangeListener(FavoriteTaxiAdapter iAdapter) {
        adapter = iAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pair p;
        p = (Pair) buttonView.getTag();
        // The pair holds an Integer position first and a Long driver id second, as getView puts
        // them in the tag.
        adapter.activity.listView.setItemSelected(((Integer) p.first).intValue(),
                ((Long) p.second).longValue(), isChecked);
    }

}
