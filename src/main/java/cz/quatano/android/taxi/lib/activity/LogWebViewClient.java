/*
 * Reports WebView page-load failures for the log viewer by showing the error description in a
 * short toast on the given activity.
 */
package cz.quatano.android.taxi.lib.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class LogWebViewClient extends WebViewClient {

    final LogViewActivity hostActivity;
    final LogViewActivity activity;

    LogWebViewClient(LogViewActivity logViewActivity, LogViewActivity activity) {
        super();
        this.hostActivity = logViewActivity;
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, description, 0).show();
    }

}
