package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Click handler for the map screen. It asks OrderIncomingMapActivityInner to decline the order.
 */
final class MapActionClickListener implements View.OnClickListener
{
    final OrderIncomingMapActivity.OrderIncomingMapActivityInner inner;

    MapActionClickListener(OrderIncomingMapActivity.OrderIncomingMapActivityInner inner) {
        this.inner = inner;
    }

    public final void onClick(View v) {
        this.inner.declineOrder();
    }
}
