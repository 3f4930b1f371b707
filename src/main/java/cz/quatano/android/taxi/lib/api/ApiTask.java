/*
 * Mutable, pooled unit of work: ApiTaskPool fills its fields, the owning thread runs startRunnable
 * on its looper, and completeRunnable is posted to mainHandler. Param and cancellation are
 * synchronized because the worker reads them while other threads swap the token or cancel.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Bundle;

/**
 * This simple class represents an download task to the Download Thread.<br>
 */
public class ApiTask extends ApiRequest {

    /**
     * Source of task ids for log tags, incremented under the class lock in ApiTaskPool.obtain.
     */
    static int nextId = 1;

    int id;
    ApiDownloadThread owner;
    String key;
    ApiBaseParams.IApiParam param;
    Bundle bundle;
    String tag;
    boolean cancelled;
    ApiBaseResults.IApiResult result;

    protected ApiTask() {

    }

    public final Runnable startRunnable = new StartTaskRunnable(this);
    public final Runnable completeRunnable = new CompleteTaskRunnable(this);

    @Override
    public final String getKey() {
        return key;
    }

    public final synchronized void setParam(final ApiBaseParams.IApiParam param) {
        this.param = param;
    }

    @Override
    public final synchronized ApiBaseParams.IApiParam getParam() {
        return param;
    }

    @Override
    public final Bundle getBundle() {
        return bundle;
    }

    @Override
    public final String getTag() {
        return tag;
    }

    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    public final synchronized void cancel() {
        cancelled = true;
    }

}
