package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;

import java.util.Locale;

/**
 * Declared for the whole class so that newer-API calls pass lint.
 */
@SuppressLint("NewApi")
public class AboutHelpActivity extends TaxiSherlockActivity {

	// tag a hlaseni
	static final String tag = AboutHelpActivity.class.getSimpleName();

	// url nastaveni about stranky
	private static final String aboutUrl = TaxiUtils.getWebUrl() + "/m/about-app/TA?lang=";

	// url nastaveni help stranky
	private static final String helpUrl = TaxiUtils.getWebUrl() + "/m/help/TA?lang=";

	// url otevirane stranky jako about, help... podle zobrazeneho contentu
	private String pageUrl = "";

	// kontext aplikace
	private Context appContext;

	// webview pro zobrazeni about/help
	private WebView webView;

	public static Intent createIntent(Context context, String pageType) {
		Intent aboutHelp = new Intent(context, AboutHelpActivity.class);
		// The exact value "aboutPage" selects the about URL. Any other page type selects the help
		// URL.
		aboutHelp.putExtra("page", (pageType.equals("aboutPage")) ? aboutUrl : helpUrl);
		return aboutHelp;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// zobrazeni prubehu nacitani (FEATURE_PROGRESS)
		requestWindowFeature(2L);
		// The progress feature has to be requested before the content view is set, which happens
		// further below.
		super.onCreate(savedInstanceState);

		// konstruuj view pro webovou stranku o aplikaci/napoveda
		LayoutInflater _inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = _inflater.inflate(R.layout.activity_webview, null);

		// najdi prvky rozhrani v layoutu stranky
		webView = (WebView) view.findViewById(R.id.webView);

		// nacti url ktere se ma zobrazit na strane
		pageUrl = getIntent().getExtras().getString("page");

		// With no "page" extra the about page is shown.
		if (pageUrl == null)
			pageUrl = aboutUrl;

		// pripoj se k kontextu
		appContext = getApplicationContext();

		setContentView(view);

		// nastaveni ActionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Only the exact about URL gets the about title. Any other URL gets the help title.
		getSupportActionBar().setTitle(pageUrl.equals(aboutUrl) ? R.string.aboutSettings : R.string.helpSettings);

		// nastav klienta webview
		webView.setWebViewClient(new AboutHelpWebViewClient(this));
		// povoleni javascriptu
		webView.getSettings().setJavaScriptEnabled(true);

		Logger.debug(tag, "url to load = " + pageUrl + Locale.getDefault().getLanguage() + TaxiUtils.getEmptyString());

		// nacti prislusny obsah do webview
		webView.loadUrl(pageUrl + Locale.getDefault().getLanguage() + TaxiUtils.getEmptyString());

		// pripoj progressBar k webview
		webView.setWebChromeClient(new AboutHelpProgressClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// tlacitko zpet se nejprve pouzije pro navrat ve webView, teprve pak pro activity
		boolean eaten = false;
		// Back first steps through the WebView history. The default handling, which leaves the
		// activity, runs only once there is no history left.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// musim pridat podminku, zda je mozne se vratit zpet ve webView
			if (webView.canGoBack()) {
				webView.goBack();
				eaten = true;
			}
		}
		if (!eaten)
			eaten = super.onKeyDown(keyCode, event);
		return eaten;
	}
}
