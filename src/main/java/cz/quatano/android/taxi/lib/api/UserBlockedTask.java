/*
 * Posted to mainHandler when a relogin fails with ERRUserIsBlocked; calls the thread's
 * onUserBlocked there.
 */
package cz.quatano.android.taxi.lib.api;

final class UserBlockedTask implements Runnable {

    final ApiDownloadThread downloadThread;

    UserBlockedTask(final ApiDownloadThread dt) {
        this.downloadThread = dt;
    }

    @Override
    public final void run() {
        downloadThread.onUserBlocked();
    }

}
