/*
 * Tests the order detail screen against the stub BackendServer. A class-wide setup starts the
 * server on a free port and stops it after the last test. Before each test the backend is reset,
 * the Google query spacing is cleared and the driver logs in; after each test every screen it
 * opened is destroyed. Orders are created by control actions on the backend, then opened through
 * OrderDetailActivity's intent. Each test waits until the order and its directions request are
 * done before checking the addresses, price, route overlay, map centre and an exit-place change
 * round trip.
 */
package cz.quatano.android.taxi.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.maps.Overlay;

import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.map.RouteOverlay;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	/**
	 * Port of the backend server, set once in startBackend and shared by every test of the class.
	 */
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
		// The spacing is cleared before login, so the opened order's directions query is not held
		// back by a query from an earlier test.
		PlaceOrderTestSupport.resetGoogleSpacing();
		PlaceOrderTestSupport.login();
	}

	/** An order of the driver from Wenceslas Square to Narodni, in the given state. */
	private static int order(int state) throws Exception {
		// Only the exit place, price and state are given here; the start address checked later
		// comes from the backend, not from this call.
		return PlaceOrderTestSupport.control(port, "newOrder", "login", "novak", "state", state, "price", 250000,
				"exitAddress", "N\u00e1rodn\u00ed 5, Praha 1", "exitLatitude", 50.0817, "exitLongitude", 14.4183).getInt("orderId");
	}

	private static OrderDetailActivity open(int orderId) {
		final Intent intent = OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId, false);
		return PlaceOrderTestSupport.setup(OrderDetailActivity.class, intent);
	}

	/** Waits for the order and its route, as the driver does before using the menu. */
	private static OrderDetailActivity.OrderDetailActivityInner loaded(OrderDetailActivity activity) throws Exception {
		// The outer activity hosts an inner one that holds the order and the map view, so all
		// checks run on getCurrentActivity.
		final OrderDetailActivity.OrderDetailActivityInner inner = (OrderDetailActivity.OrderDetailActivityInner) activity.getCurrentActivity();
		// Waiting for the order alone is not enough. Without the second condition, the route
		// checks could run before the directions task has ended.
		PlaceOrderTestSupport.waitFor(() -> inner.order != null && !inner.getApiFragment().hasTask("API_ID_GET_DIRECTIONS", null));
		return inner;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsItsPlacesPriceAndRoute() throws Exception {
		final OrderDetailActivity.OrderDetailActivityInner inner = loaded(open(order(13)));

		assertEquals("Vaclavske namesti 1, Praha 1", text(inner, R.id.textStartAddress));
		assertEquals("N\u00e1rodn\u00ed 5, Praha 1", text(inner, R.id.textExitAddress));
		assertEquals(TaxiUtils.formatPriceWithCurrency(inner, 250000), text(inner, R.id.textPrice));
		RouteOverlay route = null;
		// The last RouteOverlay in the overlay list is kept; if there is none, route stays null
		// and the following call fails the test.
		for (Overlay overlay : inner.getMapView().getOverlays()) {
			route = overlay instanceof RouteOverlay ? (RouteOverlay) overlay : route;
		}
		assertEquals(2, route.size());
	}

	@Test
	public void detailStaysOnItsRouteWhenTheDeviceKnowsItsPosition() throws Exception {
		// A fix before opening gives the screen a known device position. The second fix after
		// loading moves it by a ten-thousandth of a degree, and idling the main looper delivers
		// that move.
		AppRun.gpsFix(50.0600, 14.4500);
		final OrderDetailActivity.OrderDetailActivityInner inner = loaded(open(order(13)));
		AppRun.gpsFix(50.0601, 14.4501);
		shadowOf(Looper.getMainLooper()).idle();

		RouteOverlay route = null;
		for (Overlay overlay : inner.getMapView().getOverlays()) {
			route = overlay instanceof RouteOverlay ? (RouteOverlay) overlay : route;
		}
		// The map must stay centred on the route and not follow the new device position.
		assertEquals(route.getCenter(), inner.getMapView().getMapCenter());
	}

	@Test
	public void exitPlaceChangedInTheDetailReachesTheBackendWithItsRoute() throws Exception {
		final int orderId = order(3);
		final OrderDetailActivity activity = open(orderId);
		final OrderDetailActivity.OrderDetailActivityInner inner = loaded(activity);

		final Menu menu = new RoboMenu(activity);
		// The menu is built and the item chosen through the activity's panel callbacks, as the
		// framework does on a tap.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.changeExitPlace));
		// Choosing the item must start the place screen for a result; the request is kept so its
		// answer can be replayed to the detail later.
		final ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(309, request.requestCode);

		final EnterPlaceActivity enterPlace = PlaceOrderTestSupport.setup(EnterPlaceActivity.class, request.intent);
		enterPlace.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(enterPlace));
		final EnterPlaceActivity.EnterPlaceActivityInner place = (EnterPlaceActivity.EnterPlaceActivityInner) enterPlace.getCurrentActivity();
		place.searchView.setText("Dejvick\u00e1 10");
		// The search action on the autocomplete field starts the address lookup at the backend,
		// and waitFor lets that lookup answer.
		place.searchView.autoCompleteView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		PlaceOrderTestSupport.waitFor(() -> text(place, R.id.place_address).equals("Dejvick\u00e1 10"));
		place.findViewById(R.id.btnConfirm).performClick();

		// Robolectric does not pass results between these activities by itself, so the place
		// screen's result code and intent are handed back to the detail by hand.
		shadowOf(activity).receiveResult(request.intent, shadowOf(enterPlace).getResultCode(), shadowOf(enterPlace).getResultIntent());
		// The shown exit gains its district from the lookup's answer, which is why it differs from
		// the typed text.
		PlaceOrderTestSupport.waitFor(() -> text(inner, R.id.textExitAddress).equals("Dejvick\u00e1 10, Praha 6"));
		final JSONObject order = PlaceOrderTestSupport.control(port, "order", "orderId", orderId).getJSONObject("order");
		assertEquals("Dejvick\u00e1 10, Praha 6", order.getString("exitAddress"));
		assertEquals(50.1006, order.getDouble("exitLatitude"), 0.0001);
		// A ride length above 2000 shows that a route to the new exit was estimated and sent along
		// with the address.
		assertTrue(order.getInt("estimateLengthRide") > 2000);
	}
}
