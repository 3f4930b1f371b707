/*
 * Tests how TaxiTAapp handles notification poll results, with no network involved. Each test
 * builds ApiGetNotificationResult objects from hand-made JSON-RPC answers, or from an error code,
 * and passes them to processNotification. It then reads the effects: the record in currentOrderDb,
 * getLastUpdateTime, and the ban changes delivered to a BanReceiver. logIn runs before every test;
 * it registers the two sounds with ShadowMediaPlayer and sets a successful driver login. Of the
 * helpers, order builds one order's JSON, poll wraps an order and a ban into a full result, and
 * setOrder writes an order straight into currentOrderDb without polling.
 */
package cz.quatano.android.taxi.ta.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.BanReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb.CurrentOrderRec;

/**
 * The rules the notification poll rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiTAappTest {

    /**
     * Robolectric's application, taken anew before each test; currentOrderDb and messageDb are
     * reached through it and changed directly.
     */
    private TaxiTAapp app;

    /** Lets Robolectric's MediaPlayer play the app's two sounds. */
    public static void allowSounds(Context context) {
        for (int sound : new int[] {R.raw.zmena_stavu, R.raw.prichozi_objednavka}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @Before
    public void logIn() throws Exception {
        app = (TaxiTAapp) RuntimeEnvironment.getApplication();
        allowSounds(app);
        // The access token "t" returned here is the same token every poll parameter below carries.
        // driverShift is null, so the login has no shift.
        app.driverLoginState.setLoginResult(new ApiResults.ApiLoginDriverResult(
                new ApiParams.ApiLoginDriverParam("novak", "secret", "cs", true),
                new JSONObject("{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":{\"accessToken\":\"t\",\"driverShift\":null}}")), true);
    }

    /**
     * lastUpdate is in seconds, like every server time in these tests; getLastUpdateTime is read
     * in milliseconds, so 1700000090 comes back as 1700000090000.
     */
    private static JSONObject order(int orderId, int state, long lastUpdate) throws Exception {
        return new JSONObject("{\"orderId\":" + orderId + ",\"source\":2,\"service\":1,\"state\":" + state + ",\"type\":1,"
                + "\"startTime\":0,\"startAddress\":\"Vaclavske namesti 1, Praha 1\",\"startLatitude\":50.0813,"
                + "\"startLongitude\":14.4277,\"lastUpdate\":" + lastUpdate + "}");
    }

    /** A successful poll result; ban is the ban's end in seconds, or 0 for none. */
    private ApiResults.ApiGetNotificationResult poll(JSONObject order, long banEnd) throws Exception {
        // serverTime 1700000100 is later than every order lastUpdate and ban start used here.
        // message is always an empty array, so only the order and the ban change from one poll to
        // the next.
        final JSONObject result = new JSONObject().put("serverTime", 1700000100L).put("status", 1)
                .put("order", order == null ? JSONObject.NULL : order).put("message", new JSONArray())
                .put("ban", banEnd == 0 ? JSONObject.NULL
                        : new JSONObject().put("reason", "Late").put("startTime", 1700000000L).put("endTime", banEnd))
                .put("accountValue", 500000).put("accountValueBonus", 0).put("zonePrice", 0).put("zoneName", "");
        // Wraps the result in a JSON-RPC 2.0 envelope with id 1; the app is passed in as well.
        return new ApiResults.ApiGetNotificationResult(
                new ApiParams.ApiGetNotificationParam("t", new DateTime(0L), new ApiGeoPoint(50.0813, 14.4277), 0, 0),
                new JSONObject().put("jsonrpc", "2.0").put("id", 1).put("result", result), app);
    }

    /**
     * Writes order 41 with the given state straight into currentOrderDb, bypassing
     * processNotification; shown is the flag the first test shows getActualOrderId depends on.
     */
    private void setOrder(int state, boolean shown) throws Exception {
        app.currentOrderDb.currentOrder = new CurrentOrderRec("novak", new DateTime(0L), new ApiOrderTA(order(41, state, 1700000000L)),
                ApiErrorCode.NoError, new DateTime(0L), new DateTime(0L), null, shown);
    }

    @Test
    public void actualOrderIdNeedsAShownAcceptedOrOngoingOrder() throws Exception {
        // An accepted order (state 3) gives 0 while it is not shown, and its id 41 once it is
        // shown.
        setOrder(3, false);
        assertEquals(0, app.getActualOrderId());
        setOrder(3, true);
        assertEquals(41, app.getActualOrderId());
        // riding: in progress
        setOrder(7, true);
        assertEquals(41, app.getActualOrderId());
        // offered, not yet accepted
        setOrder(2, true);
        assertEquals(0, app.getActualOrderId());
    }

    @Test
    public void lastUpdateTimeIsTheLaterOfLastMessageAndOrderUpdate() throws Exception {
        // The last message time is stored in messageDb's prefs under the logged-in driver's name,
        // in milliseconds: 1700000050000, which is 50 s after the first order's lastUpdate.
        app.messageDb.prefs.edit().putLong("novak", 1700000050000L).commit();
        // The order's update, 1700000000 s (1700000000000 ms), is earlier than the message time,
        // so the message time is the result.
        app.processNotification(poll(order(41, 3, 1700000000L), 0), new DateTime());
        assertEquals(1700000050000L, app.getLastUpdateTime().getMillis());
        // This update, 1700000090 s, is later than the message time, so 1700000090000 ms becomes
        // the result.
        app.processNotification(poll(order(41, 5, 1700000090L), 0), new DateTime());
        assertEquals(1700000090000L, app.getLastUpdateTime().getMillis());
        // an older update does not move it back
        app.processNotification(poll(order(41, 5, 1700000010L), 0), new DateTime());
        assertEquals(1700000090000L, app.getLastUpdateTime().getMillis());
    }

    /**
     * Counts every onBanChanged it receives and keeps the last ban passed in, which is null when
     * the ban was lifted.
     */
    private static class BanCounter extends BanReceiver {
        int count;
        ApiBan last;

        @Override
        public void onBanChanged(ApiBan ban, DateTime clientTime, DateTime serverTime) {
            count++;
            last = ban;
        }
    }

    @Test
    public void banIsBroadcastOnlyWhenItsTimesChange() throws Exception {
        final BanCounter bans = new BanCounter();
        bans.register(app);
        app.processNotification(poll(null, 1700003600L), new DateTime());
        app.processNotification(poll(null, 1700003600L), new DateTime());
        // Ban changes reach the receiver through the main looper, so the looper is idled before
        // each count is read. After two polls with the same ban end, the count is expected to
        // stand at 2. Each later poll with a new end, or with no ban, adds exactly one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bans.count);
        app.processNotification(poll(null, 1700007200L), new DateTime());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, bans.count);
        // endTime is a DateTime, so its milliseconds are divided by 1000 to compare it with the
        // seconds given to poll.
        assertEquals(1700007200L, bans.last.endTime.getMillis() / 1000);
        // A banEnd of 0 makes poll send JSON null for the ban, which should reach the receiver as
        // a null ApiBan.
        app.processNotification(poll(null, 0), new DateTime());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, bans.count);
        assertNull(bans.last);
    }

    @Test
    public void connectionErrorKeepsTheOrderForAMinute() throws Exception {
        app.processNotification(poll(order(41, 3, 1700000000L), 0), new DateTime());
        // A failed poll: this constructor takes an error code in place of a JSON answer.
        final ApiResults.ApiGetNotificationResult lost = new ApiResults.ApiGetNotificationResult(
                new ApiParams.ApiGetNotificationParam("t", new DateTime(0L), new ApiGeoPoint(50.0813, 14.4277), 0, 0),
                ApiErrorCode.ConnectionError, new DateTime(0L));
        // Right after a good poll, the connection error leaves order 41 in place.
        app.processNotification(lost, new DateTime());
        assertEquals(41, app.currentOrderDb.currentOrder.order.orderId);
        // Rebuilds the record with the same order and times, except that the DateTime after
        // serverTime is set 61 s in the past, just past one minute, and shown is false. The next
        // failed poll is then expected to drop the order and store ConnectionError as the state.
        app.currentOrderDb.currentOrder = new CurrentOrderRec("novak", app.currentOrderDb.currentOrder.clientTime,
                app.currentOrderDb.currentOrder.order, ApiErrorCode.NoError, app.currentOrderDb.currentOrder.serverTime,
                new DateTime(System.currentTimeMillis() - 61000L), null, false);
        app.processNotification(lost, new DateTime());
        assertNull(app.currentOrderDb.currentOrder.order);
        assertEquals(ApiErrorCode.ConnectionError, app.currentOrderDb.currentOrder.state);
    }
}
