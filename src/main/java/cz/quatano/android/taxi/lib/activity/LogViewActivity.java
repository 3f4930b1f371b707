/*
 * Shows a block of log text in a zoomable WebView. createIntent packs the text into an extra, and
 * onCreate escapes it into a preformatted HTML page. LogWebViewClient reports any load errors.
 */
package cz.quatano.android.taxi.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

public class LogViewActivity extends SherlockActivity {
    private static final String TEXT_EXTRA;

    static {
        TEXT_EXTRA = LogViewActivity.class.getName() + ".BUNDLE_TEXT";
    }

    /**
     * Callers must start the activity with this intent, because onCreate reads the text only from
     * this extra, and replace below throws NullPointerException when it is absent.
     */
    public static Intent createIntent(Context context, String text) {
        Intent intent = new Intent(context, LogViewActivity.class);
        intent.putExtra(TEXT_EXTRA, text);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new LogWebViewClient(this, this));
        String data = getIntent().getStringExtra(TEXT_EXTRA);
        // escape markup so the log is shown as plain text
        String escaped = data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // Line breaks become numeric character references, so "a<b\nc" ends up as
        // <pre>a&lt;b&#10;c</pre>.
        webView.loadDataWithBaseURL(null, "<pre>" + escaped.replace("\r", "&#13;").replace("\n", "&#10;") + "</pre>", "text/html", "utf-8", null);
    }

}
