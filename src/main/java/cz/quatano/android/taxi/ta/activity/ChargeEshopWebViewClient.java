/*
 * Takes over every link navigation inside the e-shop WebView. A special back link closes the page
 * through the activity's back handling, and every other URL is loaded into the same view.
 */
package cz.quatano.android.taxi.ta.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ChargeEshopWebViewClient extends WebViewClient
{

    final ChargeAccountEshopActivity activity;

    ChargeEshopWebViewClient(ChargeAccountEshopActivity a)
    {
        activity = a;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Log.d(ChargeAccountEshopActivity.TAG, "shouldOverrideUrlLoading... url = " + url);
        // URLs containing REPLY are loaded in place, just like ordinary URLs, and are only logged
        // differently.
        if(url.contains("REPLY"))//DEF_URL_STREAM
        {
            Log.d(ChargeAccountEshopActivity.TAG, "shouldOverrideUrlLoading..url.contains(DEF_URL_STREAM) = true... url = " + url);
            view.loadUrl(url);
        } else
        if(url.contains("taxi://navigation/back"))
        {
            Log.d(ChargeAccountEshopActivity.TAG, "backpress");
            activity.onBackPressed();
        } else
        {
            Log.d(ChargeAccountEshopActivity.TAG, "shouldOverrideUrlLoading... url = " + url);
            view.loadUrl(url);
        }
        // Returning true tells WebView this client has handled the URL, so the WebView never opens
        // it by itself.
        return true;
    }

}
