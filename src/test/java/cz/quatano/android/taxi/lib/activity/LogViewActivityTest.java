/*
 * Drives the app through AppRun to the settings screen, raises an error through that screen's
 * fragment, taps the dialog's Detail button and checks the exact data the log screen loads into
 * its WebView. tearDown closes every screen AppRun opened, so no screen outlives its test.
 */
package cz.quatano.android.taxi.lib.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.activity.SettingsActivity;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogViewActivityTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own AppRun with
	 * an empty back stack.
	 */
	private final AppRun app = new AppRun();

	@After
	public void tearDown() {
		app.close();
	}

	/** The error dialog's detail button shows the log as plain text, markup and line breaks kept. */
	@Test
	public void logShown() throws Exception {
		app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		((TaxiSherlockActivity) app.top()).getFragment().showError("Failed", "line 1\n<b>x</b> & y");
		// settle lets the dialog show before tap looks for its button by its text.
		app.settle();
		app.tap("Detail");

		final LogViewActivity log = (LogViewActivity) app.top();
		// The WebView is taken as the first child of the content frame, so LogViewActivity's
		// layout must keep it there.
		final WebView page = (WebView) ((ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
		// The newline becomes the &#10; entity, the angle brackets and the ampersand are escaped,
		// and the whole text is wrapped in pre.
		assertEquals("<pre>line 1&#10;&lt;b&gt;x&lt;/b&gt; &amp; y</pre>", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}
}
