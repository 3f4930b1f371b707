/*
 * Opens the web page for charging the driver's account in a WebView, passing the device language
 * and the driver's access token as URL query parameters. onCreate requests the window progress
 * feature before building the view, then installs a page client and a chrome client, both
 * constructed with this activity. The back key first steps back through the WebView's history and
 * leaves the activity only when there is no earlier page.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

import java.util.Locale;

public class ChargeAccountEshopActivity extends TaxiSherlockActivity {

	static final String TAG = ChargeAccountEshopActivity.class.getSimpleName();
	/**
	 * The URL ends in "?lang=", so the language code is appended directly, followed by the
	 * "&token=" parameter.
	 */
	private static final String baseUrl = TaxiUtils.getWebUrl()+"/m/?lang=";

	private Context context;
	private WebView webView;

	public static Intent createIntent(Context context) {
		return new Intent(context, ChargeAccountEshopActivity.class);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView; the long cast picks the overload of the base
		// activity.
		requestWindowFeature((long) Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = mInflater.inflate(R.layout.activity_webview, null);
		webView = (WebView) customView.findViewById(R.id.webView);
		context = getApplicationContext();

		this.setContentView(customView);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setTitle(R.string.accountChargeAccountOrZone);

		cz.quatano.android.taxi.ta.activity.ChargeEshopWebViewClient eshopWebViewClient = new cz.quatano.android.taxi.ta.activity.ChargeEshopWebViewClient(this);
		webView.setWebViewClient(eshopWebViewClient);
		// JavaScript is enabled before the page is loaded, so it applies to the first page.
		webView.getSettings().setJavaScriptEnabled(true);
		cz.quatano.android.taxi.ta.activity.ChargeEshopChromeClient eshopChromeClient = new cz.quatano.android.taxi.ta.activity.ChargeEshopChromeClient(this);
		// The log prints "..." in place of the token, so the access token stays out of the log.
		Logger.debug(TAG, "url = " + baseUrl + (Locale.getDefault().getLanguage()) + "&token=...");
		// For an English locale the address has the form base + "/m/?lang=en&token=" followed by
		// the access token.
		webView.loadUrl(baseUrl + (Locale.getDefault().getLanguage()) + "&token="
				+ DriverLoginState.getAccessToken(this) + TaxiUtils.getEmptyString());
		webView.setWebChromeClient(eshopChromeClient);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true uses up the back key while the WebView has history, so the activity
		// closes only after the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ChargeEshopWebViewClient extends WebViewClient {

	}

	private class ChargeEshopChromeClient extends WebChromeClient {

		/**
		 * Forwards each load progress update from the WebView to the activity's window progress
		 * bar.
		 */
		public void onProgressChanged(WebView view, int newProgress) {

			ChargeAccountEshopActivity.this.setProgress(newProgress * 1000);
		}
	}
}
