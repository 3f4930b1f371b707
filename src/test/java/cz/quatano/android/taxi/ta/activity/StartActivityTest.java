/*
 * Checks where StartActivity sends the user: each test builds it through its whole lifecycle and
 * reads the intent it started from the application's shadow. With nothing stored it leads to the
 * map-only main screen, and after a shift login through AppRun the same start leads to the login
 * screen.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Reads the oldest started intent not yet taken from the application shadow; if nothing was
     * started this is null, and the callers then fail on getComponent.
     */
    private static Intent start() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A fresh install opens the main screen with the map tab only. */
    @Test
    public void freshInstallOpensTheMap() {
        final Intent next = start();
        assertEquals(MainTabbedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainTabbedActivity.BUNDLE_ONLY_SHOW_MAP_TAB, false));
    }

    /** A driver logged in and in a shift goes to the login screen. */
    @Test
    public void driverInShiftGoesToLogin() throws Exception {
        // The reset gives a known backend in which the svoboda account is already in a shift;
        // WorkLoginActivityTest relies on the same state when that login lands on the main screen.
        AppRun.backend("{\"action\":\"reset\"}");
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.type("editLogin", "svoboda");
        app.type("editPassword", "taxi456");
        app.tap("btnLogin");
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }
}
