/*
 * Defers a finished request until the fragment is resumed, then delivers it through
 * onApiRequestCompleted on whatever thread runs it.
 */
package cz.quatano.android.taxi.lib.api;

final class ApiRequestRunnable implements Runnable {

    final ApiFragment fragment;
    final ApiRequest request;

    ApiRequestRunnable(final ApiFragment fragment, final ApiRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void run() {
        fragment.onApiRequestCompleted(request);
    }

}
