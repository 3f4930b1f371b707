package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Click handler for the map screen. It forwards to access$2400 on OrderIncomingMapActivityInner.
 */
final class MapActionClickListener implements View.OnClickListener
{
    final OrderIncomingMapActivity.OrderIncomingMapActivityInner inner;

    MapActionClickListener(OrderIncomingMapActivity.OrderIncomingMapActivityInner inner) {
        this.inner = inner;
    }

    public final void onClick(View v) {
        OrderIncomingMapActivity.OrderIncomingMapActivityInner.access$2400(this.inner);
    }
}
