/*
 * Callback through which the download thread reports a finished, uncancelled task.
 */
package cz.quatano.android.taxi.lib.api;

public interface ApiTaskListener {

    void onTaskFinished(final ApiRequest request);

}
