package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import b.a.a.c_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The incoming order's countdown: its window by price type, less the order's age on the server
 * clock, and the screen closing to the current order once it runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderIncomingMapActivityTest {

	/** An offered order of the given price type, last updated at the given server time (ms). */
	private static ApiCommon.ApiOrderTA order(int type, long lastUpdateMillis) throws Exception {
		return new ApiCommon.ApiOrderTA(new JSONObject()
				.put("orderId", 7).put("source", 1).put("service", 1).put("state", 2).put("type", type)
				.put("startAddress", "N\u00e1rodn\u00ed, Praha 1").put("startLatitude", 50.0817).put("startLongitude", 14.4183)
				.put("startTime", 0).put("lastUpdate", lastUpdateMillis / 1000)
				.put("estimateLengthPickUp", 800).put("estimateTimePickUp", 2).put("limit", 500000).put("pricePickUp", 40000)
				.put("passenger", new JSONObject().put("passengerId", 3).put("phone_number", "+420777123456")
						.put("nick", "pa").put("rating", 1.0).put("dangerous", false)));
	}

	/** Shows the order as the order notifier does, with the server clock ahead of the order by ageMillis. */
	private static Activity show(int type, long ageMillis) throws Exception {
		final long now = System.currentTimeMillis() / 1000 * 1000;
		final Intent intent = OrderIncomingMapActivity.createIntent(RuntimeEnvironment.getApplication(),
				order(type, now), new c_2(now), new c_2(now + ageMillis), null);
		final OrderIncomingMapActivity group = Robolectric.buildActivity(OrderIncomingMapActivity.class, intent)
				.setup().get();
		return group.getCurrentActivity();
	}

	private static String counter(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textCounter)).getText().toString();
	}

	@Test
	public void countdownRunsFromTheOrdersWindowLessItsAge() throws Exception {
		// 30 s for an ordinary order, 60 s for a limit price order
		assertEquals("00:30", counter(show(1, 0)));
		assertEquals("01:00", counter(show(2, 0)));
		// the order has waited 20 s on the server already
		assertEquals("00:10", counter(show(1, 20000)));
	}

	@Test
	public void expiredOrderClosesToTheCurrentOrder() throws Exception {
		final Activity screen = show(1, 45000);
		assertEquals("00:00", counter(screen));
		assertTrue(screen.isFinishing());
		final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabbedActivity.class.getName(), next.getComponent().getClassName());
	}
}
