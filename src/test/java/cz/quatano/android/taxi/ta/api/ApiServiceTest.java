/*
 * Checks the notification poll end to end. One BackendServer serves the whole class, a test
 * changes the backend's state through control commands, and pollUntil advances the main looper's
 * clock until the app's databases or login state show the change. ApiService is created and
 * started only after a login, a position and a free status are in place. The single test then
 * walks an order, a cancellation, a message, a ban, a zone change and the end of the shift in that
 * order, since each step reads the state the previous ones left.
 */
package cz.quatano.android.taxi.ta.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPointExt;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.db.BanReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import cz.quatano.android.taxi.ta.utility.TaxiTAappTest;
import stub.backend.BackendServer;

/**
 * The notification poll: ApiService polls the backend stand-in and TaxiTAapp applies what it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Static because the server is started once for the class in startBackend and stopped in
     * stopBackend.
     */
    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = BackendServer.start(0);
        System.setProperty("taxi.apiUrl", "http://127.0.0.1:" + port + "/api");
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop(port);
    }

    static JSONObject control(Object... keysAndValues) throws Exception {
        final JSONObject command = new JSONObject();
        // Takes the arguments as key, value pairs; an odd count pushes the last value's index past
        // the array and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            command.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return BackendServer.control(port, command);
    }

    /** Lets the service poll (every 5 s of the main looper's clock) until the condition holds. */
    static void pollUntil(Callable<Boolean> condition) throws Exception {
        // At most 600 rounds of 500 ms give the condition 300 s of main-looper time, and the 20 ms
        // sleep gives work on other threads real time to finish between rounds.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test instead
        // of passing silently.
        assertTrue(condition.call());
    }

    public static int conversations(TaxiTAapp app, boolean onlyUnread) {
        // The cursor is closed in finally so a failed count does not leak it; onlyUnread chooses
        // between unread and all conversations.
        final Cursor cursor = app.messageDb.queryConversations(onlyUnread);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts every onBanChanged call so the test can tell a repeated broadcast from a single one.
     */
    private static class BanCounter extends BanReceiver {
        int count;

        @Override
        public void onBanChanged(ApiBan ban, DateTime clientTime, DateTime serverTime) {
            count++;
        }
    }

    @Test
    public void pollAppliesWhatTheDispatchChanged() throws Exception {
        final TaxiTAapp app = (TaxiTAapp) RuntimeEnvironment.getApplication();
        TaxiTAappTest.allowSounds(app);
        // Sets novak FREE on the backend before the service starts, so the first poll sees a free
        // driver.
        control("action", "setStatus", "login", "novak", "status", DriverStatus.FREE.code);
        // a stored login whose token the server no longer knows: the engine logs in again
        app.driverLoginState.setLoginResult(new ApiResults.ApiLoginDriverResult(
                new ApiParams.ApiLoginDriverParam("novak", "taxi123", "cs", true),
                new JSONObject("{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":{\"accessToken\":\"old\",\"driverShift\":null}}")), true);
        // The poll reads this position to place the driver in a zone; this one gives Praha 1, as
        // checked further down.
        app.geoPoint = new ApiGeoPointExt(new ApiGeoPoint(50.0813, 14.4277), SystemClock.elapsedRealtime(), 0);
        final BanCounter bans = new BanCounter();
        bans.register(app);
        // create and then startCommand with flags 0 and start id 1 start the polling; the
        // controller is kept so the service can be destroyed at the end.
        final ServiceController<ApiService> service = Robolectric.buildService(ApiService.class).create().startCommand(0, 1);

        // a new order opens the incoming order screen
        final int orderId = control("action", "newOrder", "login", "novak").getInt("orderId");
        pollUntil(() -> app.currentOrderDb.currentOrder.order != null);
        assertEquals(orderId, app.currentOrderDb.currentOrder.order.orderId);
        assertEquals(DriverStatus.FREE, app.driverLoginState.getStatus());
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // the passenger cancels it
        control("action", "cancelOrder", "orderId", orderId, "reason", "No longer needed");
        pollUntil(() -> app.currentOrderDb.currentOrder.order.state == RideState.CANCELED_BY_PASSENGER);

        // a message is stored
        control("action", "message", "login", "novak", "text", "Call the dispatch");
        pollUntil(() -> conversations(app, true) == 1);

        // a ban is broadcast once, and not again while it stays the same
        control("action", "ban", "login", "novak", "reason", "Late", "seconds", 3600);
        pollUntil(() -> bans.count == 2);
        assertEquals("Late", app.currentOrderDb.currentBan.reason);
        // The start is taken on the looper's uptime clock, which idleFor advances, so 15000 ms
        // covers at least three 5 s polls that carry the same ban.
        final long polls = SystemClock.uptimeMillis();
        pollUntil(() -> SystemClock.uptimeMillis() - polls > 15000);
        assertEquals(2, bans.count);

        // another zone
        assertEquals("Praha 1", app.currentOrderDb.zoneInfo.zoneName);
        // Only the position changes, and the zone info follows once the next polls send it and the
        // backend places it in Letiste.
        app.geoPoint = new ApiGeoPointExt(new ApiGeoPoint(50.1008, 14.2600), SystemClock.elapsedRealtime(), 0);
        pollUntil(() -> "Letiste".equals(app.currentOrderDb.zoneInfo.zoneName));
        assertEquals(0, app.currentOrderDb.zoneInfo.zonePrice);

        // out of shift: the status follows and the poll stops
        control("action", "setStatus", "login", "novak", "status", DriverStatus.NOT_IN_SHIFT.code);
        pollUntil(() -> app.driverLoginState.getStatus() == DriverStatus.NOT_IN_SHIFT);
        // Leaving the shift stops ApiService through the application, which the shadow records as
        // a stopped service intent.
        final Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ApiService.class.getName(), stopped.getComponent().getClassName());
        assertNull(app.driverLoginState.driverShift);
        // Ends the service's lifecycle so it does not outlive the test.
        service.destroy();
    }
}
