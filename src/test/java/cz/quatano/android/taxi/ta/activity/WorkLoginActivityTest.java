/*
 * Covers the shift login: setUp resets the backend and marks the first run done before each test,
 * so logging in goes past the welcome screen. The novak account lands on WorkLoginActivity and
 * starts a shift through ServicesActivity, while the svoboda account is already in a shift, lands
 * on MainTabbedActivity and leaves it. The backend's driver status, read after each flow, tells
 * whether the shift began or ended.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkLoginActivityTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    @Before
    public void setUp() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        RuntimeEnvironment.getApplication().getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE).edit()
                .putBoolean("fistRun", false).commit();
    }

    private void login(String name, String password) throws Exception {
        // Opens LoginActivity directly through its createIntent factory and submits the
        // credentials; where the app lands depends on that account's backend state.
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.type("editLogin", name);
        app.type("editPassword", password);
        app.tap("btnLogin");
    }

    /** The driver logs in to a shift with his car and a service; the backend has him free in it. */
    @Test
    public void shiftLoginWithACar() throws Exception {
        login("novak", "taxi123");
        assertEquals(WorkLoginActivity.class, app.top().getClass());
        assertTrue(app.text(), app.text().contains("txtCarNumber \"1AB 2345\""));
        // the car chooser is made again with its screen, as on a rotation
        app.tap("llSelectedCar");
        // Recreates the newest activity on the stack, and settle runs the resulting lifecycle
        // before the chooser is looked for again.
        app.stack.get(app.stack.size() - 1).recreate();
        app.settle();
        assertTrue(app.text(), app.text().contains("Choose car"));
        app.back();

        app.tap("btnWorkLoginNext");
        final ServicesActivity services = (ServicesActivity) app.top();
        app.tap("chckBox");
        // the ride tariff as the tariff dialog picks it
        services.adapter.getTariff(0).rideTariff = ((TaxiTAapp) RuntimeEnvironment.getApplication())
                .driverLoginState.rideTariffResult.tariffs.get(0);
        // The tariff is set on the adapter before finishing, so the service goes out with a ride
        // tariff: the first one the app received.
        app.tap("btnFinishServices");

        assertEquals(MainTabbedActivity.class, app.top().getClass());
        // Status 1 is the backend's record of novak after the finish, while leavingTheShift
        // expects 0 once a shift ends.
        assertEquals(1, AppRun.backend("{\"action\":\"driver\",\"login\":\"novak\"}").getInt("status"));
    }

    /** Leaving the main screen of a driver in a shift logs him out of it. */
    @Test
    public void leavingTheShift() throws Exception {
        login("svoboda", "taxi456");
        assertEquals(MainTabbedActivity.class, app.top().getClass());
        app.back();
        // Going back from the main screen asks for confirmation, and button1 is the dialog's
        // positive button.
        app.tap("button1");
        assertEquals(LoginActivity.class, app.top().getClass());
        assertEquals(0, AppRun.backend("{\"action\":\"driver\",\"login\":\"svoboda\"}").getInt("status"));
    }
}
