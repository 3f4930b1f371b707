/*
 * Passes change and invalidation events from a wrapped adapter on to ListAdapterWrapper, so views
 * observing the wrapper refresh when the wrapped data changes.
 */
package cz.quatano.android.taxi.lib.adapter;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {

    final ListAdapterWrapper owner;

    AdapterDataObserver(ListAdapterWrapper wrapper) {
        super();
        owner = wrapper;
    }

    @Override
    public final void onChanged() {
        owner.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        owner.notifyDataSetInvalidated();
    }

}
