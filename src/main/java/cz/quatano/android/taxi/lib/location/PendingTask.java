/*
 * Record of one started task: its id, the caller's arguments handed back with the result, the
 * requester tag (null meaning the activity) and the tracker that produces the result.
 */
package cz.quatano.android.taxi.lib.location;

import android.os.Bundle;

import cz.quatano.android.taxi.lib.common.LocationTracker;

public final class PendingTask {
    final String taskId;
    final Bundle arguments;
    final String fragmentTag;
    final LocationTracker task;

    public PendingTask(final String taskId, final Bundle arguments, final String fragmentTag,
            final LocationTracker task) {
        this.taskId = taskId;
        this.arguments = arguments;
        this.fragmentTag = fragmentTag;
        this.task = task;
    }
}
