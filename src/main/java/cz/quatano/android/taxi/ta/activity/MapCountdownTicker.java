package cz.quatano.android.taxi.ta.activity;

/**
 * Map-screen counterpart of CountdownTicker. It reposts itself every second while time remains,
 * then hands the remaining milliseconds to access$2500.
 */
final class MapCountdownTicker implements Runnable
{
    final OrderIncomingMapActivity.OrderIncomingMapActivityInner inner;

    MapCountdownTicker(OrderIncomingMapActivity.OrderIncomingMapActivityInner inner) {
        this.inner = inner;
    }

    public final void run() {
        long remainingMs = this.inner.getRemainingMillis();
        if (remainingMs > 0L) {
            this.inner.handler.postDelayed(this.inner.counterTask, 1000L);
        }
        OrderIncomingMapActivity.OrderIncomingMapActivityInner.access$2500(this.inner, remainingMs);
    }
}
