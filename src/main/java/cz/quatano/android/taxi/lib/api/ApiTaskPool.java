/*
 * Reuses ApiTask objects, together with their two runnables, for one download thread. obtain takes
 * the last pooled task or a new one and resets every field with a fresh id, and recycle keeps at
 * most 15.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ApiTaskPool {

    private int maxPoolSize = 15;
    private final List pool = new ArrayList();

    protected ApiTaskPool() {

    }

    public final ApiTask obtain(final ApiDownloadThread dt, final String key, final ApiBaseParams.IApiParam params, final Bundle extras,
                                final String tag) {
        ApiTask task;

        if (pool.size() > 0) {
            task = (ApiTask) pool.get(pool.size() - 1);
            pool.remove(pool.size() - 1);
        } else {
            task = new ApiTask();
        }
        synchronized (ApiTask.class) {
            task.id = ApiTask.nextId++;
        }
        task.owner = dt;
        task.key = key;
        task.param = params;
        task.bundle = extras;
        task.tag = tag;
        task.cancelled = false;
        task.result = null;
        return task;

    }

    public final void recycle(final ApiTask task) {
        // Tasks beyond the limit are simply dropped; e.g. a recycle while 15 are pooled keeps
        // nothing.
        if (pool.size() < maxPoolSize) {
            pool.add(task);
        }
    }
}
