/*
 * Drives the driver's profile screens through AppRun against the backend. The test resets the
 * backend, logs in with CarSettingsTest's helper, opens the profile from the settings list and
 * checks the data shown. It first saves the edit form with required fields missing, and the form
 * must stay with an error. Once those fields are filled, a language added and a photo taken,
 * saving returns to the profile screen. That screen shows the data as read back from the backend.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

	private final AppRun app = new AppRun();

	@After
	public void tearDown() {
		app.close();
	}

	/**
	 * Reads the driver's profile from the backend directly, bypassing the app's screens.
	 */
	private static JSONObject profile() throws Exception {
		return AppRun.backend("{\"action\":\"driver\",\"login\":\"novak\"}").getJSONObject("profile");
	}

	private String text(String id) {
		// The text is trimmed, so surrounding whitespace in a label does not affect the checks.
		return ((TextView) app.view(id)).getText().toString().trim();
	}

	/**
	 * The profile is shown from the backend; edited with a new address, agent's phone, a language
	 * and a photo, it is saved and shown again as the backend now keeps it.
	 */
	@Test
	public void profileShownUpdatedAndReviewed() throws Exception {
		AppRun.backend("{\"action\":\"reset\"}");
		// The phone is read before any edit, so it can be compared with the saved profile at the
		// end.
		final String phone = profile().getString("phoneNumber");
		CarSettingsTest.login(app, "novak", "taxi123");
		app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		app.tap("profileSettings");
		assertEquals(ProfileSettingsActivity.class, app.top().getClass());
		assertEquals("Jan Novak", text("settings_profile_driver_name_txt"));
		assertEquals("novak@example.test", text("settings_profile_driver_email_txt"));
		assertEquals("Czech", text("settings_profile_driver_language_txt"));

		app.menu("menu_profile_edit");
		assertEquals(ProfileSettingsUpdateActivity.class, app.top().getClass());
		assertEquals("novak@example.test", text("editProfSetRevContactDetailMail"));
		app.type("editProfSetRevContactDetailPhoneAgent", "+420 602 123 456");
		app.type("editProfSetRevContactDetailStreet", "Vodickova");
		app.type("editProfSetRevContactDetailStrtNo", "12");
		app.type("editProfSetRevContactDetailCity", "Praha");
		app.type("editProfSetRevContactDetailPSC", "11000");
		// the invoice e-mail and the company are required too: the form stays with an error
		app.tap("btnProfSetRevSave");
		assertEquals(ProfileSettingsUpdateActivity.class, app.top().getClass());
		// The error message must be shown before the missing fields are filled in.
		assertNotNull(app.view("Please fill in all profile data"));
		app.back();
		app.type("editProfSetRevInvoiceDetailMail", "invoice@example.test");
		app.type("editProfSetRevFactCompany", "Novak Taxi");
		app.tap("layoutProfSetRevLang");
		app.tap("English");
		// button1 confirms the language dialog, adding English to the Czech already set.
		app.tap("button1");
		assertEquals("Czech, English", text("txtProfSetRevLanguage"));
		// A 158 by 158 bitmap filled with green, so the checks below can recognise it as the saved
		// photo.
		final Bitmap photo = Bitmap.createBitmap(158, 158, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		CarSettingsTest.takePhoto(app, "imgProfSetRevPhoto", photo);
		app.tap("btnProfSetRevSave");

		// reviewed: the profile screen loads it again
		assertEquals(ProfileSettingsActivity.class, app.top().getClass());
		assertEquals("Vodickova 12\n11000 Praha", text("settings_profile_driver_adress_txt"));
		// The agent phone comes back without spaces: the typed +420 602 123 456 reads as
		// +420602123456.
		assertEquals("+420602123456", text("settings_profile_driver_phone_number_agent_txt"));
		assertEquals("Czech, English", text("settings_profile_driver_language_txt"));
		// the driver's own phone goes back unchanged
		assertEquals(phone, profile().getString("phoneNumber"));
		final Bitmap shown = ((BitmapDrawable) ((ImageView) app.view("settings_profile_driver_photo")).getDrawable()).getBitmap();
		assertEquals(158, shown.getWidth());
		// The width of 158 and a green pixel show the photo came back at its size and colour.
		assertEquals(Color.GREEN, shown.getPixel(10, 10));
	}
}
