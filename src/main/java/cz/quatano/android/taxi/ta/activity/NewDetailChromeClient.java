/*
 * Passes a WebView's page-load progress to the detail activity's progress bar.
 */
package cz.quatano.android.taxi.ta.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client
 *
 */
final class NewDetailChromeClient extends WebChromeClient {

    final NewDetailActivity otherActivity;
    final NewDetailActivity detailActivity;

    NewDetailChromeClient(NewDetailActivity other, NewDetailActivity iAct) {
        super();
        otherActivity = other;
        detailActivity = iAct;

    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Progress from 0 to 100 is multiplied by 100, so 30 becomes 3000, and only detailActivity
        // receives it.
        detailActivity.setSupportProgress(progress * 100);
    }

}
