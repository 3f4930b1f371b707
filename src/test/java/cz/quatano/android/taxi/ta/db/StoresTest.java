/*
 * Checks that the app's persisted stores survive a second run of the application's onCreate. The
 * test fills each store through the app's normal entry points: a login result for the login store,
 * a processed notification poll for the current order, zone and messages, and a favourite taxi
 * saved through its own db. It then waits for the store files to appear and recreates the app on
 * the same instance. Finally it checks that every value is read back. The static helpers build the
 * JSON-RPC results that the real API classes parse, so no network is involved.
 */
package cz.quatano.android.taxi.ta.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverTA;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiFavoriteTaxi;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiServiceTest;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import cz.quatano.android.taxi.ta.utility.TaxiTAappTest;

/**
 * The stores (login, current order, messages, favourite taxis) are read back when the app is
 * created again.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Wraps a fixed JSON-RPC login response in a login result, with a token and no driver shift.
     * This lets the test set the login state directly without a backend.
     */
    static ApiResults.ApiLoginDriverResult login(String login) throws Exception {
        return new ApiResults.ApiLoginDriverResult(new ApiParams.ApiLoginDriverParam(login, "secret", "cs", true),
                new JSONObject("{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":{\"accessToken\":\"t\",\"driverShift\":null}}"));
    }

    /** A poll result as the server sends it, with one order (state 3, accepted) and one message. */
    static ApiResults.ApiGetNotificationResult poll(TaxiTAapp app, int orderId, long serverSeconds) throws Exception {
        // The order's lastUpdate is the given server time, so the order and the poll carry the
        // same clock.
        final JSONObject order = new JSONObject("{\"orderId\":" + orderId + ",\"source\":2,\"service\":1,\"state\":3,\"type\":1,"
                + "\"startTime\":0,\"startAddress\":\"Vaclavske namesti 1, Praha 1\",\"startLatitude\":50.0813,"
                + "\"startLongitude\":14.4277,\"lastUpdate\":" + serverSeconds + ",\"passenger\":null}");
        // The message is not tied to an order (orderId is null). The test later finds its sender
        // name and text in the conversation list.
        final JSONObject message = new JSONObject("{\"messageId\":12,\"type\":8,\"senderId\":3,\"senderName\":\"Dispatch\","
                + "\"senderPhone\":\"\",\"sendTime\":" + serverSeconds + ",\"text\":\"Hello\",\"orderId\":null}");
        // Builds the poll's result object. Its zoneName is the value the test expects the
        // current-order store to keep after the app is recreated.
        final JSONObject result = new JSONObject().put("serverTime", serverSeconds).put("status", 1).put("order", order)
                .put("message", new org.json.JSONArray().put(message)).put("ban", JSONObject.NULL)
                .put("accountValue", 500000).put("accountValueBonus", 0).put("zonePrice", 20000).put("zoneName", "Praha 1");
        // The request parameters pass the same token and coordinates as the order's start place,
        // with a zero time since the last poll.
        return new ApiResults.ApiGetNotificationResult(
                new ApiParams.ApiGetNotificationParam("t", new DateTime(0L), new ApiGeoPoint(50.0813, 14.4277), 0, 0),
                new JSONObject().put("jsonrpc", "2.0").put("id", 1).put("result", result), app);
    }

    /**
     * Polls for the named file in the app's private files directory, up to 100 times 20 ms (about
     * 2 s). It returns without failing even if the file never appears; a later assertion then
     * reports the missing store.
     */
    static void waitFor(String file, TaxiTAapp app) throws Exception {
        for (int i = 0; i < 100 && !app.getFileStreamPath(file).exists(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The app object is not replaced: the same instance gets onCreate called a second time, and
     * its fields must be refilled from the files written before.
     */
    @Test
    public void storesAreReadBackWhenTheAppIsCreatedAgain() throws Exception {
        final TaxiTAapp app = (TaxiTAapp) RuntimeEnvironment.getApplication();
        // Sounds are allowed before the poll is processed, since an incoming message may try to
        // play one.
        TaxiTAappTest.allowSounds(app);
        app.driverLoginState.setLoginResult(login("novak"), true);
        // Feeds the poll to the app as if the service had received it. This sets the current
        // order, the zone info and a new message in one step.
        app.processNotification(poll(app, 41, 1700000000L), new DateTime());
        // Message storage completes on the main looper, so the loop runs its queued tasks and
        // sleeps until a conversation exists. It tries at most 100 times, about 2 s.
        for (int i = 0; i < 100 && ApiServiceTest.conversations(app, false) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        final Map<Integer, ApiFavoriteTaxi> taxis = new HashMap<Integer, ApiFavoriteTaxi>();
        // The favourite taxi gets its local id from nextTaxiId, so it takes the db's own numbering
        // rather than an id chosen by the test.
        taxis.put(5, new ApiFavoriteTaxi(new ApiDriverTA(new JSONObject("{\"driverId\":5,\"driverFirstName\":\"Petr\","
                + "\"driverLastName\":\"Svoboda\",\"driverNick\":\"Pete\",\"driverPhoto\":\"\",\"carPhoto\":\"\","
                + "\"phoneNumber\":\"+420 777 654 321\",\"latitude\":50.083,\"longitude\":14.42}")), app.favoriteTaxiDb.nextTaxiId()));
        // Favourites are kept per login and then per driver id. The map is put under the same
        // login that was set above, or hasFavoriteTaxi would not find it after the reload.
        app.favoriteTaxiDb.favoriteTaxis.put("novak", taxis);
        app.favoriteTaxiDb.saveAndBroadcast();
        // Both store files must exist before onCreate runs again; otherwise the reload could read
        // an empty store.
        waitFor("LoginDb.obj", app);
        waitFor("FavoriteTaxisDb.obj", app);

        app.onCreate();

        // Each assertion reads a different store: login, current order, zone info, messages, then
        // favourites.
        assertEquals("novak", app.driverLoginState.getDriverIdOr(null));
        assertEquals(41, app.currentOrderDb.currentOrder.order.orderId);
        assertEquals("Praha 1", app.currentOrderDb.zoneInfo.zoneName);
        // The cursor is closed after its columns are read, because cursors hold a database
        // resource.
        final Cursor conversations = app.messageDb.queryConversations(false);
        assertTrue(conversations.moveToFirst());
        assertEquals("Dispatch", conversations.getString(conversations.getColumnIndexOrThrow("opposite_name")));
        assertEquals("Hello", conversations.getString(conversations.getColumnIndexOrThrow("message_text")));
        conversations.close();
        assertTrue(app.favoriteTaxiDb.hasFavoriteTaxi(5));
    }
}
