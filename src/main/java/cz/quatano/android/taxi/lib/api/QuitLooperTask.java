/*
 * Posted to the download thread's own handler by quit(), so Looper.myLooper() here is that
 * thread's looper, and quitting it ends run().
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Looper;

import cz.quatano.android.lib.log.Logger;

final class QuitLooperTask implements Runnable {

    final ApiDownloadThread downloadThread;

    QuitLooperTask(final ApiDownloadThread dt) {
        this.downloadThread = dt;
    }

    @Override
    public final void run() {
        Logger.info(downloadThread.logTag(null), "DownloadThread loop quitting by request");
        Looper.myLooper().quit();
    }

}
