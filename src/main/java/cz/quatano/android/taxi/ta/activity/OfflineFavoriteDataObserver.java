/*
 * Each time the adapter data changes, switches the flipper to child 1 when the adapter has no rows
 * and to child 0, the list, otherwise.
 */
package cz.quatano.android.taxi.ta.activity;

import android.database.DataSetObserver;

final class OfflineFavoriteDataObserver extends DataSetObserver {

    final OfflineFavoriteTaxiListActivity activity;

    OfflineFavoriteDataObserver(OfflineFavoriteTaxiListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        if (activity.adapter.getCount() == 0) {
            activity.flipper.setDisplayedChild(1);
        } else {
            activity.flipper.setDisplayedChild(0);
        }
    }

}
