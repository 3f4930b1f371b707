/*
 * Checks that the About entry in the settings opens the about screen with its title and loads the
 * about page in its web view. The expected address is built from the taxi.webUrl system property
 * and the default locale's language, so the run must set that property.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.webkit.WebView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpActivityTest {

	private final AppRun app = new AppRun();

	@After
	public void tearDown() {
		// Each test builds its own AppRun and closes it here.
		app.close();
	}

	/** About in the settings opens the app's about page at the configured web address. */
	@Test
	public void aboutPageOpened() throws Exception {
		app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		app.tap("aboutSettings");
		final AboutHelpActivity about = (AboutHelpActivity) app.top();
		assertEquals("About", about.getSupportActionBar().getTitle());
		assertEquals(System.getProperty("taxi.webUrl") + "/m/about-app/TA?lang=" + Locale.getDefault().getLanguage(),
				shadowOf((WebView) app.view("webView")).getLastLoadedUrl());
	}
}
