/*
 * Drives a taxi's favourite button in its map tooltip from start to end under Robolectric. With
 * the backend reset and a driver logged in through AppRun, one tap stores the tooltip's taxi as a
 * favourite. The offline favourite list then shows the taxi, and its call button fires an
 * ACTION_CALL intent carrying the taxi's phone number. A second tap on the same tooltip's button
 * leaves the list empty, so the button is expected to toggle rather than only add.
 */
package cz.quatano.android.taxi.ta.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.OfflineFavoriteTaxiListActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverTA;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiTaxiLocationTA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteClickListenerTest {

    /** A 1x1 PNG, as photos come from the backend. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * A fresh AppRun for every test method, since JUnit makes a new instance per test; tearDown
     * closes it so nothing opened here outlives the test.
     */
    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** A taxi made favourite in its map tooltip is listed offline, called, and removed again. */
    @Test
    public void favouriteFromTheMapListedCalledAndRemoved() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // The reset comes first, so the empty-list check at the end cannot be spoiled by a
        // favourite stored earlier.
        AppRun.backend("{\"action\":\"reset\"}");
        app.logInNovak();

        // svoboda's taxi tapped on the map, his details loaded as taxi_getDriver answers them
        final TaxiOverlayItem taxi = new TaxiOverlayItem(new ApiTaxiLocationTA(new JSONObject(
                "{\"driverId\":2,\"type\":1,\"latitude\":50.083,\"longitude\":14.42}")), new ColorDrawable());
        taxi.driver = new ApiDriverTA(new JSONObject("{\"driverId\":2,\"driverFirstName\":\"Petr\","
                + "\"driverLastName\":\"Svoboda\",\"driverNick\":\"Pete\",\"driverPhoto\":\"" + PNG + "\",\"carPhoto\":\"" + PNG + "\","
                + "\"phoneNumber\":\"+420 777 654 321\",\"latitude\":50.083,\"longitude\":14.42}"));
        // The tooltip is built on the activity AppRun currently has on top.
        final TaxiTooltip tooltip = new TaxiTooltip(app.top(), 0);
        tooltip.setBalloonData$e1ee0c8(taxi);
        tooltip.findViewById(R.id.btnFavorite).performClick();

        app.launch(OfflineFavoriteTaxiListActivity.createIntent(ctx));
        app.settle();
        // The whole screen text is the failure message, so a failed check shows what was listed
        // instead.
        assertTrue(app.text(), app.text().contains("txtName \"Petr Svoboda\""));

        app.view("btnCall").performClick();
        // Robolectric records the started activity instead of running a dialer;
        // getNextStartedActivity takes that recorded intent.
        final Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The part of the data URI after its scheme must be the number exactly as given in the
        // driver JSON, spaces included.
        assertEquals("+420 777 654 321", call.getData().getSchemeSpecificPart());

        // The same tooltip instance as before, so this tap undoes the first one.
        tooltip.findViewById(R.id.btnFavorite).performClick();
        app.settle();
        // Both the list's item count and the empty text are checked, so rows that stay in the
        // adapter but are only hidden would still fail the test.
        assertEquals(0, ((ListView) app.top().findViewById(android.R.id.list)).getCount());
        assertTrue(app.text(), app.text().contains("\"No favourite taxis\""));
    }
}
