/*
 * Location tracker tied to one pending task of a TaskFragment. Each callback looks the task up
 * again by id and tag and does nothing once it is gone. Otherwise it reports a result code: 0 with
 * the location, 1 or 2 for the matching provider state, and 4 on timeout.
 */
package cz.quatano.android.taxi.lib.location;

import android.content.Context;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.common.LocationTracker;

/**
 * Location tracker of one pending task; forwards its results to the
 * owning <code>TaskFragment</code>.
 */
final class TimeoutTask extends LocationTracker {
    final TaskFragment host;
    final String taskId;
    final String fragmentTag;

    TimeoutTask(final TaskFragment host, final Context context, final String id, final String tag) {
        super(context, 60000L, 30000L, 0);
        this.host = host;
        this.taskId = id;
        this.fragmentTag = tag;
    }

    @Override
    public final void onTimeout() {
        final PendingTask pendingTask = this.host.findTask(this.taskId, this.fragmentTag);
        if (pendingTask != null) {
            this.host.notifyTaskResult(pendingTask, 4, null);
        }
    }

    @Override
    public final void onProviderStateChanged(final int state) {
        // State 0 reports nothing, and any state other than 1 or 2 throws.
        if (!(state == 0)) {
            final PendingTask pendingTask = this.host.findTask(this.taskId, this.fragmentTag);
            if (pendingTask != null) {
                int result;
                switch (state) {
                    case 1:
                        result = 1;
                        break;
                    case 2:
                        result = 2;
                        break;
                    default:
                        throw new RuntimeException("Not implemented");
                }
                // The location is null for every result except success.
                this.host.notifyTaskResult(pendingTask, result, null);
            }
        }
    }

    @Override
    public final void onLocation(final ApiBaseCommon.ApiGeoPointExt location) {
        final PendingTask pendingTask = this.host.findTask(this.taskId, this.fragmentTag);
        if (pendingTask != null) {
            // notifyTaskResult cancels the task once it delivers, so later callbacks for it find
            // nothing.
            this.host.notifyTaskResult(pendingTask, 0, location);
        }
    }
}
