package cz.quatano.android.taxi.ta.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AboutHelpWebViewClient extends WebViewClient
{
    final AboutHelpActivity activity;

    AboutHelpWebViewClient(AboutHelpActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(AboutHelpActivity.tag, new StringBuilder().append("shouldOverrideUrlLoading... url = ").append(url).toString());
        // REPLY is checked first, so a URL holding both REPLY and the back link is loaded, not
        // treated as back. Both load branches act the same apart from their log text.
        if(url.contains("REPLY"))
        {
            Log.d(AboutHelpActivity.tag, new StringBuilder().append("shouldOverrideUrlLoading..url.contains(DEF_URL_STREAM) = true... url = ").append(url).toString());
            view.loadUrl(url);
        }
        else if (url.contains("taxi://navigation/back"))
        {
            Log.d(AboutHelpActivity.tag, "backpress");
            this.activity.onBackPressed();
        }
        else
        {
            Log.d(AboutHelpActivity.tag, new StringBuilder().append("shouldOverrideUrlLoading... url = ").append(url).toString());
            view.loadUrl(url);
        }
        // Returning true tells WebView the URL was handled here, and the explicit loadUrl calls do
        // the loading.
        return true;
    }
}
