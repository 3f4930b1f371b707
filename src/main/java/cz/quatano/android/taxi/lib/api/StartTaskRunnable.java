/*
 * Runs one task on the download thread. Google requests are spaced apart first, then the task is
 * executed, and its completion is posted to mainHandler unless it was cancelled meanwhile.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.SystemClock;

import cz.quatano.android.lib.log.Logger;

final class StartTaskRunnable implements Runnable {

    final ApiTask task;

    StartTaskRunnable(final ApiTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final ApiDownloadThread downloadThread = task.owner;

        // check google request
        if (task.getParam() instanceof ApiBaseParams.IApiGoogleParam) {
            // The class monitor makes check and update atomic across threads. If the next allowed
            // time is still ahead, within 60 s, the task is re-posted for 50 ms after it; e.g. at
            // uptime 1000 with next time 1400 it reruns at 1450. Otherwise the next Google request
            // is pushed 600 ms ahead.
            synchronized (ApiDownloadThread.class) {
                final long currentTimeStamp = SystemClock.uptimeMillis();
                if ((currentTimeStamp < ApiDownloadThread.lastGoogleQueryTime)
                        && (Math.abs(ApiDownloadThread.lastGoogleQueryTime - currentTimeStamp) < 60000)) {
                    Logger.debug(downloadThread.logTag(task), "doTask - cannot execute google download (currentTimeStamp: "
                            + currentTimeStamp + ", minTimeNextGoogleQuery: " + ApiDownloadThread.lastGoogleQueryTime + "): "
                            + task.key);
                    downloadThread.handler.postAtTime(task.startRunnable, ApiDownloadThread.lastGoogleQueryTime + 50);
                    return;
                }
                ApiDownloadThread.lastGoogleQueryTime = currentTimeStamp + 600;
            }
        }


        task.result = downloadThread.executeTask(task);

        if (task.isCancelled() == false) {
            downloadThread.mainHandler.post(task.completeRunnable);
        }
    }

}
