/*
 * Forwards WebView page-load progress to the charge activity's action bar progress indicator.
 */
package cz.quatano.android.taxi.ta.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChargeEshopChromeClient extends WebChromeClient
{

    final ChargeAccountEshopActivity activity;

    ChargeEshopChromeClient(ChargeAccountEshopActivity eshopActivity)
    {
        activity = eshopActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        // WebView reports 0–100, and the window progress scale runs 0–10000. For example, 45
        // becomes 4500.
        activity.setSupportProgress(newProgress * 100);
    }

}
