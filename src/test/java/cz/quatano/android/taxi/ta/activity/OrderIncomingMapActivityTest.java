/*
 * Covers the incoming-order screen in two ways. The flow tests use DriverOnShift, which creates an
 * order at the backend and polls, so the screen opens as it does in use. They then tap its buttons
 * and read the order back from the backend. The countdown tests instead build the screen straight
 * from an intent, with a hand-made order and two clock values. They read the mm:ss counter text
 * and allow two seconds of slack for opening.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.joda.time.DateTime;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.DriverOnShift;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The incoming order: offered by the dispatch and shown by the notification poll, accepted,
 * declined with a reason or left to expire; and its countdown: the window by price type, less the
 * order's age on the server clock, closing the screen to the current order once it runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderIncomingMapActivityTest {

	/**
	 * Set only by the flow tests; the countdown tests leave it null, which tearDown checks before
	 * closing the app.
	 */
	private DriverOnShift driver;

	@After
	public void tearDown() {
		if (driver != null) {
			driver.app.close();
		}
	}

	/** An offered order of the given price type, last updated at the given server time (ms). */
	private static ApiCommon.ApiOrderTA order(int type, long lastUpdateMillis) throws Exception {
		// Every field but type and lastUpdate is fixed. lastUpdate is divided by 1000, so the
		// order JSON holds whole seconds.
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
		// Returns the inner screen that holds the counter, not the outer host activity.
		return open(type, ageMillis).get().getCurrentActivity();
	}

	private static ActivityController<OrderIncomingMapActivity> open(int type, long ageMillis) throws Exception {
		final long now = System.currentTimeMillis();
		// Now is truncated to a whole second so it survives the seconds round trip in the order
		// JSON unchanged; for example, 1234567 ms becomes 1234000.
		final long lastUpdate = now / 1000 * 1000;
		// The fourth argument is lastUpdate plus the age. An age of 20000 therefore puts that
		// clock 20 s past the order's last update.
		final Intent intent = OrderIncomingMapActivity.createIntent(RuntimeEnvironment.getApplication(),
				order(type, lastUpdate), new DateTime(now), new DateTime(lastUpdate + ageMillis), null);
		// setup drives the activity through create, start and resume before the counter is read.
		return Robolectric.buildActivity(OrderIncomingMapActivity.class, intent).setup();
	}

	private static String counter(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textCounter)).getText().toString();
	}

	/** Seconds the counter shows, "mm:ss". */
	private static int seconds(Activity screen) {
		final String[] mmss = counter(screen).split(":");
		// For example, 01:05 gives 1 * 60 + 5 = 65.
		return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
	}

	/** The counter shows the expected seconds, or a second or two less for the time the screen took to open. */
	private static void assertCounter(int expected, Activity screen) {
		final int shown = seconds(screen);
		// The counter text is the failure message. For an expected 30, the values 28, 29 and 30
		// pass.
		assertTrue(counter(screen), shown <= expected && shown >= expected - 2);
	}

	/** The dispatch's order arrives by the poll, shows with its countdown and is accepted. */
	@Test
	public void orderFromThePollIsAccepted() throws Exception {
		driver = new DriverOnShift();
		final int id = driver.newOrder("");
		driver.poll();
		final Activity screen = ((OrderIncomingMapActivity) driver.app.top()).getCurrentActivity();
		// A real poll takes a moment between creating and showing the order, so only a range above
		// 20 and up to 30 is checked.
		assertTrue(counter(screen), seconds(screen) > 20 && seconds(screen) <= 30);

		driver.app.tap("btnAccept");
		assertEquals(3, DriverOnShift.order(id).getInt("state"));
		// After accepting, the app returns to the main tabbed screen, whose next-step button now
		// offers to start the ride.
		assertEquals(MainTabbedActivity.class, driver.app.top().getClass());
		assertTrue(driver.app.text(), driver.app.text().contains("btnNextStep \"Start ride\""));
	}

	/** Declining asks first, then the reason goes to the dispatch with the rejection. */
	@Test
	public void declinedOrderTellsItsReason() throws Exception {
		driver = new DriverOnShift();
		final int id = driver.newOrder("");
		driver.poll();
		driver.app.tap("btnDecline");
		driver.app.tap("btnDecline"); // in the dialog
		assertEquals(StornoActivity.class, driver.app.top().getClass());
		// The other reason is picked so that free text can be typed and sent as rejectReason.
		driver.app.tap("line_other_parent");
		driver.app.type("edit_text", "Stuck in traffic");
		driver.app.tap("btnSendStornoReason");

		final JSONObject order = DriverOnShift.order(id);
		assertEquals(4, order.getInt("state"));
		assertEquals("Stuck in traffic", order.getString("rejectReason"));
		// Sending the reason closes the storno screen.
		assertFalse(driver.app.top() instanceof StornoActivity);
	}

	/** An order the dispatch withdraws unanswered closes its screen with the expiry message. */
	@Test
	public void unansweredOrderExpires() throws Exception {
		driver = new DriverOnShift();
		final int id = driver.newOrder("");
		driver.poll();
		assertEquals(OrderIncomingMapActivity.class, driver.app.top().getClass());
		// The backend withdraws the order, and only the next poll lets the app notice it.
		AppRun.backend("{\"action\":\"expireOrder\",\"orderId\":" + id + "}");
		driver.poll();

		assertEquals(MainTabbedActivity.class, driver.app.top().getClass());
		assertEquals(driver.app.top().getString(R.string.err_expired_order), ShadowToast.getTextOfLatestToast());
		// The order keeps state 2 at the backend: the app only closes its screen and sends no
		// answer.
		assertEquals(2, DriverOnShift.order(id).getInt("state"));
	}

	@Test
	public void countdownRunsFromTheOrdersWindowLessItsAge() throws Exception {
		// 30 s for an ordinary order, 60 s for a limit price order
		assertCounter(30, show(1, 0));
		// Below, an ordinary order aged 20000 ms has 30 - 20 = 10 s left, since the age is
		// subtracted from the window.
		assertCounter(60, show(2, 0));
		// the order has waited 20 s on the server already
		assertCounter(10, show(1, 20000));
	}

	/** A screen that was stopped counts on when it shows again. */
	@Test
	public void countdownGoesOnAfterAStop() throws Exception {
		final ActivityController<OrderIncomingMapActivity> group = open(1, 0);
		// The screen is paused and stopped, then 3 s of real time pass. The counter must count
		// that time, so 30 - 3 = 27 is expected on resume.
		group.pause().stop();
		Thread.sleep(3000);
		// restart, start and resume follow the order Android uses to bring back a stopped
		// activity.
		group.restart().start().resume();
		assertCounter(27, group.get().getCurrentActivity());
	}

	@Test
	public void expiredOrderClosesToTheCurrentOrder() throws Exception {
		// An age of 45 s is more than the 30 s window, so the counter shows zero at once.
		final Activity screen = show(1, 45000);
		assertEquals("00:00", counter(screen));
		assertTrue(screen.isFinishing());
		// The started activity is read from the application, where the finishing screen launched
		// the main tabbed screen.
		final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabbedActivity.class.getName(), next.getComponent().getClassName());
	}
}
