package cz.quatano.android.taxi.ta.activity;

/**
 * Ticks once a second: it reposts itself while time remains, then passes the remaining
 * milliseconds to updateCounter.
 */
final class CountdownTicker implements Runnable
{
    final OrderIncomingActivity activity;

    CountdownTicker(OrderIncomingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        long remainingMs = this.activity.getRemainingMillis();
        // At zero or below there is no repost, so that tick ends the loop.
        if (remainingMs > 0L) {
            this.activity.handler.postDelayed(this.activity.counterTask, 1000L);
        }
        OrderIncomingActivity.updateCounter(this.activity, remainingMs);
    }
}
