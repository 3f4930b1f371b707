package cz.quatano.android.taxi.ta.activity;

/**
 * Map-screen counterpart of CountdownTicker. It reposts itself every second while time remains,
 * then hands the remaining milliseconds to updateCounter.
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
            this.inner.handler.postDelayed(this.inner.countdownTicker, 1000L);
        }
        this.inner.updateCounter(remainingMs);
    }
}
