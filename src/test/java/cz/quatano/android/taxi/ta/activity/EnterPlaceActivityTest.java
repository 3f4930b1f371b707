/*
 * Tests the place-entry screen against a backend server that is started once for the class and
 * stopped after it. Each test opens the screen for a route with a fixed start, works on the inner
 * activity's search field or map, and waits for the asynchronous results with
 * PlaceOrderTestSupport.waitFor. After each test all screens are destroyed, and before each test
 * resetGoogleSpacing runs. The tests cover picking a stored suggestion, reverse geocoding a map
 * point, ordering recently used places first, and an empty search that starts nothing.
 */
package cz.quatano.android.taxi.ta.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.widget.CustomMapView;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.PlaceUsageTask;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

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
import org.robolectric.shadows.ShadowDialog;

import com.google.android.maps.GeoPoint;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EnterPlaceActivityTest {

	/**
	 * Keeps the port that startBackend returned, because stopBackend needs it to stop the same
	 * server.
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
	public void resetGoogleSpacing() throws Exception {
		PlaceOrderTestSupport.resetGoogleSpacing();
	}

	/** The exit place is entered for a route that starts at Wenceslas Square. */
	private static EnterPlaceActivity open() {
		// The directions are built from a single place, which becomes the route's start. The
		// screen enters the other end, so the result must keep this place as the start, as the
		// first test checks.
		final ApiBaseResults.ApiGetDirectionsResult directions = ApiBaseResults.ApiGetDirectionsResult.fromPlace(
				new ApiBaseCommon.ApiPlace(new ApiBaseCommon.ApiGeoPoint(50.0813, 14.4277), "V\u00e1clavsk\u00e9 n\u00e1m\u011bst\u00ed, Praha 1"));
		final Intent intent = EnterPlaceActivity.createIntent(RuntimeEnvironment.getApplication(), directions, false, true);
		final EnterPlaceActivity activity = PlaceOrderTestSupport.setup(EnterPlaceActivity.class, intent);
		// Creating the options panel with a RoboMenu makes the activity build its menu as it would
		// for a shown screen.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(activity));
		return activity;
	}

	private static EnterPlaceActivity.EnterPlaceActivityInner inner(EnterPlaceActivity activity) {
		// The screen hosts an inner activity, and its views, search field, map and API fragment
		// are reached through getCurrentActivity.
		return (EnterPlaceActivity.EnterPlaceActivityInner) activity.getCurrentActivity();
	}

	private static String shownAddress(EnterPlaceActivity.EnterPlaceActivityInner inner) {
		return ((TextView) inner.findViewById(R.id.place_address)).getText().toString();
	}

	/** Searches the text as the search field's action key does. */
	private static void search(EnterPlaceActivity.EnterPlaceActivityInner inner, String text) {
		inner.searchView.setText(text);
		// Firing the search action after setting the text plays the keyboard's search key, which
		// is what starts a geocode in these tests.
		inner.searchView.autoCompleteView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void typedAddressListsSuggestionsAndThePickedOneSetsThePlace() throws Exception {
		final TaxiTAapp app = (TaxiTAapp) RuntimeEnvironment.getApplication();
		// Records one use of a place in the places database before the screen opens, so typing a
		// prefix of it yields exactly that one stored suggestion.
		new PlaceUsageTask(app.placesDbHelper, "Vodi\u010dkova 12, Praha 1").execute();
		final EnterPlaceActivity activity = open();
		final EnterPlaceActivity.EnterPlaceActivityInner inner = inner(activity);

		inner.searchView.setText("Vod");
		final ListAdapter suggestions = inner.searchView.autoCompleteView.getAdapter();
		// Suggestions arrive asynchronously, so waitFor polls until the adapter holds the one
		// stored place.
		PlaceOrderTestSupport.waitFor(() -> suggestions.getCount() == 1);
		assertEquals("Vodi\u010dkova 12, Praha 1", suggestions.getItem(0).toString());

		// Calling the listener directly picks item 0, as a tap on the first suggestion would. The
		// shown place is then split into the street in one view and the city in another.
		inner.searchView.autoCompleteView.getOnItemClickListener().onItemClick(null, null, 0, 0);
		PlaceOrderTestSupport.waitFor(() -> shownAddress(inner).equals("Vodi\u010dkova 12"));
		assertEquals("Praha 1", ((TextView) inner.findViewById(R.id.place_city)).getText().toString());

		inner.findViewById(R.id.btnConfirm).performClick();
		// On confirm the screen sets RESULT_OK with the directions under
		// "ApiGoogleDistanceDuration.Directions". The end is the picked place and the start is
		// unchanged.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final ApiBaseResults.ApiGetDirectionsResult result = shadowOf(activity).getResultIntent()
				.getParcelableExtra("ApiGoogleDistanceDuration.Directions");
		assertEquals("Vodi\u010dkova 12, Praha 1", result.getEndPlace().address);
		assertEquals("V\u00e1clavsk\u00e9 n\u00e1m\u011bst\u00ed, Praha 1", result.getStartPlace().address);
	}

	@Test
	public void placePickedOnTheMapIsReverseGeocoded() throws Exception {
		final EnterPlaceActivity.EnterPlaceActivityInner inner = inner(open());
		final CustomMapView map = inner.getMapView();

		// GeoPoint takes microdegrees, so 50082000 is 50.082. Drawing once onto a small bitmap
		// takes the place of the map being shown, after which the screen looks up the address at
		// the new centre.
		map.getController().setCenter(new GeoPoint(50082000, 14418400));
		map.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		PlaceOrderTestSupport.waitFor(() -> shownAddress(inner).equals("N\u00e1rodn\u00ed"));
	}

	@Test
	public void recentlyUsedPlaceComesFirstNextTime() throws Exception {
		EnterPlaceActivity.EnterPlaceActivityInner inner = inner(open());
		search(inner, "Dejvick\u00e1 5");
		PlaceOrderTestSupport.waitFor(() -> shownAddress(inner).equals("Dejvick\u00e1 5"));
		search(inner, "Plze\u0148sk\u00e1 7");
		PlaceOrderTestSupport.waitFor(() -> shownAddress(inner).equals("Plze\u0148sk\u00e1 7"));
		// The pause gives the second search of the first place a later time than the other place,
		// so it counts as the more recent use.
		Thread.sleep(20);
		search(inner, "Dejvick\u00e1 5");
		PlaceOrderTestSupport.waitFor(() -> shownAddress(inner).equals("Dejvick\u00e1 5"));

		// A new screen shows that the usage order was kept in the database beyond the first
		// screen. Clicking its empty field brings up the recent places.
		final EnterPlaceActivity.EnterPlaceActivityInner next = inner(open());
		next.searchView.autoCompleteView.performClick();
		final ListAdapter suggestions = next.searchView.autoCompleteView.getAdapter();
		PlaceOrderTestSupport.waitFor(() -> suggestions.getCount() == 2);
		// Most recently used comes first: the place searched last leads, even though the other
		// place was searched after its first search.
		assertEquals("Dejvick\u00e1 5, Praha 6", suggestions.getItem(0).toString());
		assertEquals("Plze\u0148sk\u00e1 7, Praha 5", suggestions.getItem(1).toString());
	}

	@Test
	public void emptySearchDoesNothing() {
		final EnterPlaceActivity.EnterPlaceActivityInner inner = inner(open());

		search(inner, "");

		// An empty search must start no geocode task and open no dialog.
		assertFalse(inner.getApiFragment().hasTask("API_ID_GEOCODE", null));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
