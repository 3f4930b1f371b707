/*
 * Forwards each current-order change to the main activity so that the order badge matches the
 * stored order. This happens whether or not it is the first change.
 */
package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;

final class CurrentOrderListener extends CurrentOrderChangedReceiver {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    CurrentOrderListener(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner) {
        inner = mainTabbedActivityInner;
    }

    @Override
    public final void onOrderChanged(CurrentOrderDb.CurrentOrderRec order, boolean firstChange) {
        inner.updateCurrentOrderBadge(order);
    }
}
