/*
 * Click handler on the map incoming-order screen. It calls acceptOrder on
 * OrderIncomingMapActivityInner directly and ignores which view was clicked.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class OrderIncomingMapClickListener implements View.OnClickListener
{
    final OrderIncomingMapActivity.OrderIncomingMapActivityInner inner;

    OrderIncomingMapClickListener(OrderIncomingMapActivity.OrderIncomingMapActivityInner inner) {
        this.inner = inner;
    }

    public final void onClick(View v) {
        this.inner.acceptOrder();
    }
}
