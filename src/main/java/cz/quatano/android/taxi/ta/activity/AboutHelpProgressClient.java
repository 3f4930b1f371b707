/*
 * Forwards a WebView's page-load progress to the progress bar of the activity passed in.
 */
package cz.quatano.android.taxi.ta.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AboutHelpProgressClient extends WebChromeClient {

    final AboutHelpActivity activity;

    AboutHelpProgressClient(AboutHelpActivity ac) {
        super();
        activity = ac;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // The WebView reports 0 to 100, and the value is multiplied by 100, so 45 becomes 4500.
        activity.setSupportProgress(progress * 100);
    }

}
