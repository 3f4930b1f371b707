/*
 * Tests the order history screen: paging of the driver's past orders, the empty state, and
 * starting a new own order from the add menu item. Like the other place and order tests, the class
 * shares one backend server. Before each test it resets the backend and logs the driver in, and
 * after each test it destroys every opened screen. The new-order tests pick a service in a
 * single-choice dialog. Then either a location fix is fed in, after which the order is created and
 * the main tabbed screen starts, or the location wait times out into an error dialog and no order
 * is made.
 */
package cz.quatano.android.taxi.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.SingleChoiceDialogFragment;
import cz.quatano.android.taxi.lib.location.TaskFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.OrderHistoryFragment;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {

	private static int port;

	@BeforeClass
	public static void startBackend() throws Exception {
		port = PlaceOrderTestSupport.startBackend();
	}

	@After
	public void closeScreens() {
		PlaceOrderTestSupport.destroyAll();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop(port);
	}

	@Before
	public void logIn() throws Exception {
		PlaceOrderTestSupport.control(port, "reset");
		PlaceOrderTestSupport.resetGoogleSpacing();
		PlaceOrderTestSupport.login();
	}

	/**
	 * The list lives in the fragment added under the tag OrderListFragment; if that fragment is
	 * missing, the call throws and the test fails.
	 */
	private static ListView list(OrderHistoryActivity activity) {
		return ((OrderHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderListFragment")).getListView();
	}

	/**
	 * Index of the flipper's shown child; in these tests 3 goes with the filled list and 1 with
	 * the empty history.
	 */
	private static int shownChild(OrderHistoryActivity activity) {
		return ((ViewFlipper) activity.findViewById(R.id.flipper)).getDisplayedChild();
	}

	@Test
	public void firstPageThenTheNextOneOnScroll() throws Exception {
		// Twenty-five orders make one page of 20 and a second page of five.
		for (int i = 0; i < 25; i++) {
			PlaceOrderTestSupport.control(port, "newOrder", "login", "novak", "state", 13, "startAddress", "N\u00e1rodn\u00ed " + i + ", Praha 1");
		}
		final OrderHistoryActivity activity = PlaceOrderTestSupport.setup(OrderHistoryActivity.class, null);
		final ListView list = list(activity);

		// 20 orders of the first page and the row that loads the next one
		PlaceOrderTestSupport.waitFor(() -> list.getAdapter().getCount() == 21);
		assertEquals(3, shownChild(activity));

		// all 25 and no more loading row once the last page came
		list.setSelection(20);
		// Selecting index 20, which is the loading row after the first page, makes the list ask
		// for the second page.
		PlaceOrderTestSupport.waitFor(() -> list.getAdapter().getCount() == 25);
	}

	@Test
	public void emptyHistorySaysSo() throws Exception {
		final OrderHistoryActivity activity = PlaceOrderTestSupport.setup(OrderHistoryActivity.class, null);

		// The empty child shows only after the backend has answered, so the wait comes before the
		// count check.
		PlaceOrderTestSupport.waitFor(() -> shownChild(activity) == 1);
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	/** Chooses the second of the driver's services (courier) in the new order's dialog. */
	private static OrderHistoryActivity newOrderForCourier() throws Exception {
		// The location permission is granted first, so the new order can go on to ask for the
		// device position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		final OrderHistoryActivity activity = PlaceOrderTestSupport.setup(OrderHistoryActivity.class, null);
		shadowOf(activity).clickMenuItem(R.id.add);
		// The choice dialog appears asynchronously, so its tag is polled until the fragment
		// exists.
		PlaceOrderTestSupport.waitFor(() -> activity.getSupportFragmentManager()
				.findFragmentByTag(FragmentUtils.dialogTag(6544565)) != null);
		final SingleChoiceDialogFragment choice = (SingleChoiceDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FragmentUtils.dialogTag(6544565));
		choice.onClick(choice.getDialog(), 1);
		// Idling runs the work the click posted before the caller feeds or withholds a location.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void ownOrderForTheChosenServiceBecomesTheDriversCurrentOrder() throws Exception {
		final OrderHistoryActivity activity = newOrderForCourier();

		// The fix carries the current wall and elapsed-realtime times; its coordinates become the
		// start address Národní, Praha 1 checked below.
		final Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.0817);
		here.setLongitude(14.4183);
		here.setAccuracy(20);
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		// The order is created in the background after the fix, and the started MainTabbedActivity
		// marks that this finished.
		PlaceOrderTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainTabbedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		final JSONArray orders = PlaceOrderTestSupport.control(port, "orders", "login", "novak").getJSONArray("orders");
		assertEquals(1, orders.length());
		assertEquals(3, orders.getJSONObject(0).getInt("state"));
		final JSONObject order = PlaceOrderTestSupport.control(port, "order", "orderId", orders.getJSONObject(0).getInt("orderId"))
				.getJSONObject("order");
		// Choosing the second dialog item reaches the backend as service 2.
		assertEquals(2, order.getInt("service"));
		assertEquals("N\u00e1rodn\u00ed, Praha 1", order.getString("startAddress"));
	}

	@Test
	public void unknownCurrentPlaceShowsAnError() throws Exception {
		final OrderHistoryActivity activity = newOrderForCourier();

		// Without any fix, 61 seconds of main looper time lets the location wait run past its
		// timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

		// The error dialog is found under the task fragment's tag plus .Dialog, and its message
		// argument is compared with the timeout string.
		final Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(TaskFragment.TAG + ".Dialog");
		assertEquals(activity.getString(R.string.getting_location_provider_timeout),
				dialog.getArguments().getString("BUNDLE_MSG"));
		// When the position stays unknown, no order reaches the backend.
		assertEquals(0, PlaceOrderTestSupport.control(port, "orders", "login", "novak").getJSONArray("orders").length());
	}
}
