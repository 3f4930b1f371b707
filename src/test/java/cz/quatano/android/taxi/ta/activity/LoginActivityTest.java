/*
 * Tests the login screen. Before each test the backend is reset and the login screen is opened.
 * Each test logs in with fixed credentials and checks the result through the access token in the
 * app's driverLoginState, the top activity and the screen text. One test has the backend demand a
 * minimum version, so login shows the update dialog; its buttons are tapped by their string
 * resources.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    @Before
    public void setUp() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.settle();
    }

    private void login(String name, String password) throws Exception {
        app.type("editLogin", name);
        app.type("editPassword", password);
        app.tap("btnLogin");
    }

    private static TaxiTAapp taxiApp() {
        return (TaxiTAapp) RuntimeEnvironment.getApplication();
    }

    /** The right password logs the driver in; on the first run he goes to the welcome screen. */
    @Test
    public void rightPasswordLogsIn() throws Exception {
        login("novak", "taxi123");
        // A token is present only when the backend accepted the credentials;
        // wrongPasswordShowsTheError checks that it stays null.
        assertNotNull(taxiApp().driverLoginState.getAccessToken());
        assertEquals(WelcomeActivity.class, app.top().getClass());
    }

    /** An app below the API's minimum version offers the update: Update opens its URL, Cancel goes on. */
    @Test
    public void oldVersionOffersTheUpdate() throws Exception {
        // The backend's config is changed before login, so the login answer carries the minimum
        // version and the update address.
        AppRun.backend("{\"action\":\"config\",\"minVersion\":2,\"urlUpdate\":\"http://127.0.0.1/m/ta.apk\"}");
        login("novak", "taxi123");
        app.tap(app.top().getString(R.string.updateDialogButtonText));
        // Update leaves the app. Its view intent is the first entry of app.external, with the
        // configured address, and the login screen stays on top.
        assertEquals(Intent.ACTION_VIEW, app.external.get(0).getAction());
        assertEquals("http://127.0.0.1/m/ta.apk", app.external.get(0).getDataString());
        assertEquals(LoginActivity.class, app.top().getClass());
        // A second login shows the dialog again, and Cancel lets the login go on to the welcome
        // screen.
        app.tap("btnLogin");
        app.tap(app.top().getString(R.string.cancel));
        assertEquals(WelcomeActivity.class, app.top().getClass());
    }

    /** A wrong password shows the error and leaves the driver on the login screen. */
    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        login("novak", "wrong");
        assertNull(taxiApp().driverLoginState.getAccessToken());
        assertEquals(LoginActivity.class, app.top().getClass());
        // The screen text is passed as the failure message, so a failing run prints what the
        // screen showed.
        assertTrue(app.text(), app.text().contains(app.top().getString(R.string.bad_login)));
    }

    /** The login button is enabled only while both fields hold text. */
    @Test
    public void emptyFieldKeepsTheButtonDisabled() throws Exception {
        app.type("editLogin", "novak");
        assertFalse(app.view("btnLogin").isEnabled());
        app.type("editPassword", "taxi123");
        assertTrue(app.view("btnLogin").isEnabled());
        // Clearing the login disables the button again even though the password still holds text.
        app.type("editLogin", "");
        assertFalse(app.view("btnLogin").isEnabled());
    }
}
