/*
 * Reports a WebView load error to the user as a short toast in the detail activity.
 */
package cz.quatano.android.taxi.ta.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Web view client
 *
 */
final class NewDetailWebViewClient extends WebViewClient {

    final NewDetailActivity otherActivity;
    final NewDetailActivity detailActivity;

    NewDetailWebViewClient(NewDetailActivity other, NewDetailActivity iAct) {
        super();
        otherActivity = other;
        detailActivity = iAct;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The toast shows only the error description from the WebView, not the error code or the
        // failing URL.
        Toast.makeText(detailActivity, description, Toast.LENGTH_SHORT).show();
    }

}
