/*
 * Displays a message's HTML page in a WebView and marks the message as read. The caller passes the
 * message id and page URL as extras. onCreate loads the URL and starts a MarkMessageReadTask only
 * when a driver login is known.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.db.MarkMessageReadTask;
import cz.quatano.android.taxi.ta.db.MessageDatabase;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class NewDetailActivity extends TaxiSherlockActivity {

    private static final String BUNDLE_ID_EXTRA = NewDetailActivity.class.getName() + ".BUNDLE_ID";
    private static final String BUNDLE_URL_EXTRA = NewDetailActivity.class.getName() + ".BUNDLE_URL";

    public static Intent createIntent(Context context, long id, String htmlUrl) {
        Intent result = new Intent(context, NewDetailActivity.class);
        result.putExtra(BUNDLE_ID_EXTRA, id);
        result.putExtra(BUNDLE_URL_EXTRA, htmlUrl);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new NewDetailChromeClient(this, this));
        webView.setWebViewClient(new NewDetailWebViewClient(this, this));

        webView.loadUrl(getIntent().getStringExtra(BUNDLE_URL_EXTRA));

        MessageDatabase messageStore = TaxiTAapp.from(this).messageDb;
        long id = getIntent().getLongExtra(BUNDLE_ID_EXTRA, 0);
        String login = messageStore.app.driverLoginState.getDriverIdOr(null);

        // The read mark is written only with a non-empty driver login, which the task takes as an
        // argument; a missing id extra arrives here as 0.
        if (!TextUtils.isEmpty(login)) {
            new MarkMessageReadTask(messageStore, id, login).execute();
        }

    }

}
