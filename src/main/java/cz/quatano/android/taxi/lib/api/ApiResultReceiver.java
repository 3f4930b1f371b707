package cz.quatano.android.taxi.lib.api;

import android.os.Bundle;

/**
 * This interface is implemented by objects which are to be notified of Server API download results.<br>
 * Classes that implement this interface become listeners for API download results.<br>
 *
 */
public interface ApiResultReceiver {

    /**
     * This method is invoked when a download task is completed<br>
     *
     * @param taskType The type of the downloaded task.
     * @param customParams Custom parameters supplied when the task was enqueued.
     * @param results The results contained in a {@link ApiBaseResults.IApiResult} object; the success or failed flag
     *            can be checked with the isSuccess() method
     */
    void onApiResult(final String taskType, final Bundle customParams, final ApiBaseResults.IApiResult results);

}
