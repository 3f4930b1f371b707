/*
 * Tests the application settings screen, reached from the settings list through AppRun. Before
 * each test the backend is reset, the driver logs in and the screen is opened. One test changes a
 * checkbox and the radius, leaves the screen, and checks both the backend and the reopened screen.
 * The others drive the change-password dialog and read the stored password and token count
 * straight from the backend.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.quatano.android.lib.digest.Sha1HexEncoder;
import cz.quatano.android.taxi.ta.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppSettingsActivityTest {

	private final AppRun app = new AppRun();

	@Before
	public void setUp() throws Exception {
		AppRun.backend("{\"action\":\"reset\"}");
		CarSettingsTest.login(app, "novak", "taxi123");
		app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		app.tap("applicationSettings");
	}

	@After
	public void tearDown() {
		app.close();
	}

	private static JSONObject driver() throws Exception {
		return AppRun.backend("{\"action\":\"driver\",\"login\":\"novak\"}");
	}

	/**
	 * Opens the password dialog, fills in the old, new and repeated passwords, and confirms with
	 * button1.
	 */
	private void changePassword(String oldPassword, String newPassword, String again) throws Exception {
		app.tap("appSetFrthLn");
		app.type("change_password_old_password", oldPassword);
		app.type("change_password_new_password", newPassword);
		app.type("change_password_new_password_confirm", again);
		app.tap("button1");
	}

	/** The settings changed on the screen are saved on leaving it, and the screen opened again shows them. */
	@Test
	public void settingChangedAndReadBack() throws Exception {
		assertFalse(((CheckBox) app.view("chkAppLaterOrder")).isChecked());
		assertEquals("5", ((TextView) app.view("editAppSetRadius")).getText().toString());
		app.tap("chkAppLaterOrder");
		app.type("editAppSetRadius", "12");
		app.back();
		assertEquals(SettingsActivity.class, app.top().getClass());
		// Only laterOrder is checked at the backend; the radius is checked by reopening the
		// screen.
		assertTrue(driver().getJSONObject("setting").getBoolean("laterOrder"));

		app.tap("applicationSettings");
		assertTrue(((CheckBox) app.view("chkAppLaterOrder")).isChecked());
		assertEquals("12", ((TextView) app.view("editAppSetRadius")).getText().toString());
	}

	/** A new password typed twice alike replaces the old one, and the driver is logged in with it. */
	@Test
	public void passwordChanged() throws Exception {
		final int tokens = driver().getInt("tokens");
		changePassword("taxi123", "taxi789", "taxi789");
		assertEquals("The password has been changed", ShadowToast.getTextOfLatestToast());
		// After the change, the backend holds the SHA-1 hex of the new password.
		assertEquals(Sha1HexEncoder.sha1Hex("taxi789"), driver().getString("password"));
		// One more token than before the change shows the driver was logged in again with the new
		// password.
		assertEquals(tokens + 1, driver().getInt("tokens"));
	}

	/** Two different new passwords are refused before anything is sent. */
	@Test
	public void passwordRefusedWhenTheNewOnesDiffer() throws Exception {
		changePassword("taxi123", "taxi789", "taxi788");
		assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());
		// The stored value is still the one set by the reset, so no change request reached the
		// backend.
		assertEquals("taxi123", driver().getString("password"));
	}
}
