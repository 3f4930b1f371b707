/*
 * Checks the first login of the novak account after a backend reset. With no first-run flag
 * stored, login leads to WelcomeActivity, whose rendered text names the driver and the car;
 * continuing leads to WorkLoginActivity and stores fistRun as false.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** The first login shows the driver's profile and his first car; continue leads to the shift login. */
    @Test
    public void showsProfileAndCar() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.type("editLogin", "novak");
        app.type("editPassword", "taxi123");
        app.tap("btnLogin");
        assertEquals(WelcomeActivity.class, app.top().getClass());
        // app.text renders each view as its id name followed by its text in quotes, which is the
        // form the contains checks match.
        final String screen = app.text();
        assertTrue(screen, screen.contains("textActWelcomeDriver \"Jan Novak\""));
        assertTrue(screen, screen.contains("textActWelcomeCar \"Skoda Octavia\""));

        app.tap("btnActWelcomeBtn");
        assertEquals(WorkLoginActivity.class, app.top().getClass());
        // The default of true means the test passes only if the key is actually stored as false,
        // not merely missing.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE)
                .getBoolean("fistRun", true));
    }
}
