/*
 * Rebuilds the favorite taxi list whenever favorites change. It reads the logged-in driver's
 * favorites map from the store, sorts its values with FavoriteTaxiComparator and hands the new
 * list to the adapter.
 */
package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiComparator;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiDb;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class FavoriteTaxiReloader extends FavoriteTaxiReceiver {

    final OfflineFavoriteTaxiListActivity activity;

    FavoriteTaxiReloader(OfflineFavoriteTaxiListActivity iAct) {
        activity = iAct;
    }

    @Override
    public final void onFavoriteTaxiChanged() {
        final FavoriteTaxiAdapter adapter = activity.adapter;
        final FavoriteTaxiDb db = activity.favoriteStore;
        final String driverId = db.loginState.getDriverIdOr(null);
        final List<ApiCommon.ApiFavoriteTaxi> taxis;
        // A driver with no entry in the map gets an empty list, and the adapter then shows no
        // rows.
        if (db.favoriteTaxis.containsKey(driverId)) {
            taxis = new ArrayList<ApiCommon.ApiFavoriteTaxi>(((Map) db.favoriteTaxis.get(driverId)).values());
            Collections.sort(taxis, new FavoriteTaxiComparator(db));
        } else {
            taxis = new ArrayList<>();
        }
        // The list is swapped first and then notified, so the list view and the adapter's
        // observers re-read the counts and rows.
        adapter.taxis = taxis;
        adapter.notifyDataSetChanged();
    }

}
