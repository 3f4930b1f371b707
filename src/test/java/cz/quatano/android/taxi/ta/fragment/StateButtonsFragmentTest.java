/*
 * Logs a driver in through the login screen on the test backend, then taps each status button.
 * After each tap it reads the driver's status back from the backend, so the button's effect is
 * checked where it lands and not only on screen.
 */
package cz.quatano.android.taxi.ta.fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.activity.LoginActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StateButtonsFragmentTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Reads the driver's numeric status from the backend, for the same login the test signs in
     * with.
     */
    private int status() throws Exception {
        return AppRun.backend("{\"action\":\"driver\",\"login\":\"svoboda\"}").getInt("status");
    }

    /** The status buttons change the driver's status on the backend: occupied, pause, free. */
    @Test
    public void statusButtonsChangeTheStatus() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.type("editLogin", "svoboda");
        app.type("editPassword", "taxi456");
        // The status buttons are tapped on the screen that the login leads to.
        app.tap("btnLogin");

        app.tap("btnStateOccupied");
        // Each button must set its own code: occupied 2, pause 3, free 1.
        assertEquals(2, status());
        app.tap("btnStatePause");
        assertEquals(3, status());
        app.tap("btnStateFree");
        assertEquals(1, status());
    }
}
