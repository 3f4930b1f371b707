/*
 * Runnable that LocationTracker.startListening posts on this task's own Handler after
 * timeoutMillis. run sets fired and calls the tracker's onTimeout when notifications are enabled.
 * cancel clears fired and removes any pending post, so a stopped or restarted tracker gets no
 * stale timeout.
 */
package cz.quatano.android.taxi.lib.common;

import android.os.Handler;

public final class TimeoutTask implements Runnable
{
    Handler handler;
    public boolean fired;
    
    public final void cancel() {
        this.fired = false;
        this.handler.removeCallbacks((Runnable)this);
    }
    
    @Override
    public final void run() {
        this.fired = true;
        if (this.tracker.notifyEnabled) {
            this.tracker.onTimeout();
        }
    }
    
    final LocationTracker tracker;
    
    TimeoutTask(final LocationTracker tracker) {
        this.tracker = tracker;
        this.handler = new Handler();
        this.fired = false;
    }
}
