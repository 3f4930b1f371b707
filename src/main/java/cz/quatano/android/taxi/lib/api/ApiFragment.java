/*
 * Fragment that owns one ApiDownloadThread and routes its results to UI receivers. getInstance
 * finds it by the tag "ApiFragment" or creates it, taking the thread from the activity, which must
 * implement ApiHost. onCreate starts the thread and onDestroy quits it. A finished request is
 * delivered at once while resumed, otherwise deferred until resume. It then goes to the activity,
 * or to the fragment named by the request's tag.
 */
package cz.quatano.android.taxi.lib.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.map.fragment.RetainedRunFragment;

public final class ApiFragment extends RetainedRunFragment implements ApiTaskListener {

    /**
     * Bound to the thread that constructs the fragment and passed to the download thread as its
     * mainHandler, so results come back here.
     */
    private Handler handler = new Handler();
    private ApiDownloadThread apiThread;

    public static ApiFragment getInstance(final FragmentActivity fa) {
        final FragmentManager fm = fa.getSupportFragmentManager();
        ApiFragment frag = (ApiFragment) fm.findFragmentByTag("ApiFragment");
        if (frag == null) {
            frag = new ApiFragment();
            // Created eagerly so the thread exists before onAttach, which then keeps it instead of
            // creating a second one.
            frag.apiThread = ((ApiHost) fa).createApiThread(fa.getClass().getSimpleName(), fa.getApplication(), frag, frag.handler);
            fm.beginTransaction().add(frag, "ApiFragment").commit();
        }
        return frag;
    }

    @Override
    public final void onTaskFinished(final ApiRequest request) {
        // A result arriving while not resumed is queued through runWhenResumed rather than
        // dropped.
        if (resumed) {
            onApiRequestCompleted(request);
        } else {
            runWhenResumed(new ApiRequestRunnable(this, request));
        }
    }

    public final void enqueue(final String key,
                              final Bundle bundle,
                              final ApiBaseParams.IApiBeParam param,
                              final String tag) {
        apiThread.enqueue(key, bundle, param, tag);
    }

    public final void enqueue(final String key,
                              final Bundle bundle,
                              final ApiBaseParams.IApiGoogleParam param,
                              final String tag) {
        apiThread.enqueue(key, bundle, param, tag);
    }

    public final boolean hasTask(final String key, final String tag) {
        return apiThread.findTask(key, tag) != null;
    }

    protected final void onApiRequestCompleted(final ApiRequest request) {
        Logger.debug("ApiFragment", "onApiFunctionCompleted");

        ApiResultReceiver receiver;
        ApiBaseResults.IApiResult result = apiThread.finishTask(request);
        // When the task holds no result, one is built by the same params from null content, as for
        // a failed download.
        if (result == null) {
            result = request.getParam().toResult(getActivity().getApplication(), null);
        }
        // A null tag makes the activity the receiver; otherwise it is the fragment with that tag,
        // and the result is dropped if no such fragment exists.
        if (request.getTag() == null) {
            receiver = (ApiResultReceiver) getActivity();
        } else {
            receiver = (ApiResultReceiver) getFragmentManager().findFragmentByTag(request.getTag());
        }
        if (receiver != null) {
            receiver.onApiResult(request.getKey(), request.getBundle(), result);
        }
    }

    public final boolean cancelTask(final String key, final String tag) {
        return apiThread.cancelTask(key, tag);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Keeps a thread created by getInstance or by an earlier attach, and only otherwise asks
        // the new activity for one.
        apiThread = (apiThread != null) ? apiThread : ((ApiHost) activity).createApiThread(activity.getClass().getSimpleName(),
                activity.getApplication(), this, handler);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiThread.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        apiThread.quit();
    }

}
