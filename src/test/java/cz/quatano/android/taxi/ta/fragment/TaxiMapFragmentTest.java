/*
 * Checks that the map of a logged-in driver shows the other taxis near him. A second free driver
 * is added on the backend close to the start position, then the first driver logs in through the
 * login screen. The test reaches the map fragment inside the tabbed activity's current inner
 * activity and compares its taxi overlay with the backend's record of the added driver.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.activity.LoginActivity;
import cz.quatano.android.taxi.ta.activity.MainTabbedActivity;
import cz.quatano.android.taxi.ta.map.TaxiOverlayItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaxiMapFragmentTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** The map of a driver in a shift shows the other taxis around him. */
    @Test
    public void showsTaxisAround() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        // The added driver's status is 1, the same code the free button sets, and his position is
        // close to the start coordinates used elsewhere in these tests.
        AppRun.backend("{\"action\":\"addDriver\",\"login\":\"dvorak\",\"password\":\"x\",\"latitude\":50.0820,"
                + "\"longitude\":14.4250,\"status\":1}");
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.type("editLogin", "svoboda");
        app.type("editPassword", "taxi456");
        app.tap("btnLogin");

        // The tabbed activity holds the map in its current inner activity, so the fragment manager
        // is taken from that activity.
        final FragmentActivity inner = (FragmentActivity) ((MainTabbedActivity) app.top()).getCurrentActivity();
        final TaxiMapFragment map = (TaxiMapFragment) inner.getSupportFragmentManager().findFragmentByTag(TaxiMapFragment.TAG);
        // Exactly one taxi is shown: the added driver, not the logged-in driver himself.
        assertEquals(1, map.taxiOverlay.size());
        // The overlay item's driver id must equal the id the backend gave the added driver.
        assertEquals(AppRun.backend("{\"action\":\"driver\",\"login\":\"dvorak\"}").getInt("driverId"),
                ((TaxiOverlayItem) map.taxiOverlay.getItem(0)).location.driverId);
    }
}
