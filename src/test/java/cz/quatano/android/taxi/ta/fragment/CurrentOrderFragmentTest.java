/*
 * Walks the current order's ride through the UI against the test backend, one step at a time.
 * DriverOnShift supplies a driver on shift, creates orders and runs one notification poll per
 * call. Each tap that changes the order is followed by a poll, so the dispatch state read from the
 * backend and the screen are both up to date. The car's movement comes from the "taxi.lat" system
 * property, and the fare shown is recomputed from the taxameter's own distance and waiting time.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.db.TaxiState;
import cz.quatano.android.taxi.ta.DriverOnShift;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.TaxaDB;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current order's ride: its steps from acceptance to the ride record, the buttons each ride
 * state offers, and the fare the record shows from the taxameter.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentOrderFragmentTest {

	/**
	 * Created inside each test. It stays null if a test fails before creating it, which is why
	 * tearDown checks it.
	 */
	private DriverOnShift driver;

	@After
	public void tearDown() {
		// Clears the latitude override, so the next test starts from the default position.
		System.clearProperty("taxi.lat");
		if (driver != null) {
			driver.app.close();
		}
	}

	private String text(String id) {
		return ((TextView) driver.app.view(id)).getText().toString();
	}

	private static TaxaDB taxameter() {
		return ((TaxiTAapp) RuntimeEnvironment.getApplication()).getTaxaDb();
	}

	/**
	 * Taps the view with the given id and polls once, so the backend and the app agree before the
	 * next assertion.
	 */
	private void tapAndPoll(String id) throws Exception {
		driver.app.tap(id);
		driver.poll();
	}

	/** A new order of the given fields, accepted and started at once with its rates; returns its id. */
	private int startedRide(String fields) throws Exception {
		// Creates the order, polls it in, accepts it, then presses next step to open the rate
		// dialog and confirms it with the positive button. Arrival and waiting are skipped, so the
		// order is riding when this returns.
		final int id = driver.newOrder(fields);
		driver.poll();
		tapAndPoll("btnAccept");
		driver.app.tap("btnNextStep");
		tapAndPoll("button1");
		return id;
	}

	/**
	 * An accepted order is waited for, reported as arrived, started with its rates, driven, ended
	 * with the fare of the driver's tariff, rated and recorded; the dispatch holds each state.
	 */
	@Test
	public void rideRunsFromAcceptanceToTheRecord() throws Exception {
		driver = new DriverOnShift();
		final int id = driver.newOrder("\"exitAddress\":\"Dejvicka 1, Praha 6\",\"exitLatitude\":50.1005,\"exitLongitude\":14.3925");
		driver.poll();
		tapAndPoll("btnAccept");
		// The wait button reports the arrival state to the dispatch; the assertions read each
		// state back from the backend.
		tapAndPoll("btnStartStopWating");
		assertEquals(6, DriverOnShift.order(id).getInt("state"));
		tapAndPoll("btnNextStep");
		assertEquals(5, DriverOnShift.order(id).getInt("state"));
		// This tap is not followed by a poll, because it only opens the rate dialog; the dialog's
		// title names the rate.
		driver.app.tap("btnNextStep");
		assertEquals("Praha", text("txtRideRateTitle"));
		tapAndPoll("button1");
		assertEquals(7, DriverOnShift.order(id).getInt("state"));
		// the route to the destination, from the directions service
		assertEquals("Dejvicka 1", text("txtAddress"));
		// The distance shows one decimal followed by " km", for example "1.2 km".
		assertTrue(text("txtDistance"), text("txtDistance").matches("\\d+\\.\\d km"));
		// the car goes north, about 1.1 km
		for (int i = 1; i <= 5; i++) {
			// Each poll moves the car 0.002 degrees north. After five polls it has gone 0.01
			// degrees, about 1.1 km at about 111 km per degree of latitude.
			System.setProperty("taxi.lat", String.valueOf(50.0813 + i * 0.002));
			driver.poll();
		}
		tapAndPoll("btnNextStep");
		assertEquals(13, DriverOnShift.order(id).getInt("state"));

		// 40.00 to start and 28.00 a kilometre, with a 6.00 a minute waiting fee
		final TaxaDB.TaxaValues values = taxameter().getValues();
		assertTrue(values.distance > 1000);
		// Prices are counted in thousandths: 40000 shows as "40.00". Distance is truncated to
		// whole metres and charged at 28000 per km, rounded, and waiting is charged per whole
		// minute. For example, 1112 m gives 40000 + 31136 = 71136, shown as "71.14", with no
		// waiting.
		final int fare = 40000 + (int) Math.round(28000 * ((int) values.distance) / 1000.0)
				+ 6000 * (int) (values.getTotalWaitingTime() / 60000);
		assertEquals(TaxiUtils.formatPrice(fare), text("textRideEvidenceSumrPrice"));

		driver.app.tap("imgRideEvidenceThumbUp");
		// The fare is typed back as shown, so the record carries the same price that the taxameter
		// gave.
		driver.app.type("editRideEvidenceSumrPrice", TaxiUtils.formatPrice(fare));
		tapAndPoll("btnRideEvidenceCloseOrder");
		final JSONObject order = DriverOnShift.order(id);
		assertTrue(order.getBoolean("recorded"));
		assertEquals(TaxiUtils.formatPrice(fare),
				TaxiUtils.formatPrice(order.getJSONObject("record").getJSONObject("taximeterValues").getInt("totalPrice")));
		// After the order is recorded, its close button is no longer on screen.
		assertNull(driver.app.view("btnRideEvidenceCloseOrder"));
	}

	/**
	 * Each state of the ride offers its own buttons (navigation hands the place to a navigation
	 * app); an order without a destination asks for one, and a ride the taxameter does not know is
	 * picked up with its rate.
	 */
	@Test
	public void eachRideStateOffersItsButtons() throws Exception {
		driver = new DriverOnShift();
		driver.newOrder("\"state\":3,\"exitAddress\":\"Dejvicka 1, Praha 6\",\"exitLatitude\":50.1005,\"exitLongitude\":14.3925");
		driver.poll();
		// Taps the view labelled "Order" to show the current order's screen.
		driver.app.tap("Order");
		assertNotNull(driver.app.view("btnSendTaxiArrived"));
		assertNotNull(driver.app.view("btnStartStopWating"));
		assertEquals("Start ride", text("btnNextStep"));
		// navigation to the start place is left to a navigation app
		driver.app.view("btnNavigation").performClick();
		// The navigation button starts an activity whose data URI holds the start place's latitude
		// and longitude.
		assertEquals("google.navigation:q=50.0813,14.4277",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// Each new order, once polled, becomes the shown current order, so the buttons follow its
		// state.
		driver.newOrder("\"state\":6");
		driver.poll();
		assertNull(driver.app.view("btnSendTaxiArrived"));
		assertNull(driver.app.view("btnStartStopWating"));
		assertEquals("Report arrival", text("btnNextStep"));

		driver.newOrder("\"state\":5");
		driver.poll();
		assertNull(driver.app.view("btnSendTaxiArrived"));
		assertEquals("Start ride", text("btnNextStep"));

		// riding to a destination not known yet
		driver.newOrder("\"state\":7");
		driver.poll();
		assertEquals("End ride", text("btnNextStep"));
		assertNotNull(driver.app.view("btnSetExitPlace"));
		assertNull(driver.app.view("btnNavigation"));
		// the taxameter, off for a ride it did not start, gets the order's ride rate and rides
		driver.poll();
		assertEquals(TaxiState.RIDE, taxameter().getValues().state);
		assertEquals("Praha", taxameter().getValues().rideRate.name);
	}

	/** The record shows the taxameter's pick-up price, distance, waiting and its fare by the ride rate. */
	@Test
	public void recordShowsTheTaxametersFare() throws Exception {
		driver = new DriverOnShift();
		startedRide("");
		// Sets the distance directly to 2500 m, so the fare does not depend on GPS fixes.
		taxameter().getValues().distance = 2500;
		tapAndPoll("btnNextStep");

		// Prices are checked as formatted text, so "40.00" stands for 40000 thousandths.
		assertEquals("40.00", text("textRideEvidenceEnterPrice"));
		assertEquals(TaxiUtils.formatPriceTrimmed(2500), text("textRideEvidenceDistNumb"));
		assertEquals("0", text("textRideEvidenceWaitTime"));
		// 40.00 to start and 2.5 km at 28.00
		assertEquals("110.00", text("textRideEvidenceSumrPrice"));
	}

	/** A corporate ride is paid with the company's PIN: a wrong one is asked again, the right one records. */
	@Test
	public void corporateRideIsPaidWithThePin() throws Exception {
		driver = new DriverOnShift();
		final int id = startedRide("\"corporate\":true,\"payCorporate\":true,\"pin\":\"4321\"");
		tapAndPoll("btnNextStep");
		driver.app.tap("imgRideEvidenceThumbUp");
		driver.app.type("editRideEvidenceSumrPrice", "40");
		// Closing a corporate order opens the PIN dialog instead of recording the order.
		driver.app.tap("btnRideEvidenceCloseOrder");
		assertEquals(driver.app.top().getString(R.string.payCorporateVerify), text("textPayDialog"));
		driver.app.type("editPasswordPayDialog", "1111");
		tapAndPoll("button1");
		// A wrong PIN keeps the order unrecorded and shows the error text in the same dialog.
		assertFalse(DriverOnShift.order(id).getBoolean("recorded"));
		assertEquals(driver.app.top().getString(R.string.payCorporatePINError), text("textPayDialog"));
		driver.app.type("editPasswordPayDialog", "4321");
		tapAndPoll("button1");
		// The correct PIN is stored in the order's record on the backend.
		assertEquals("4321", DriverOnShift.order(id).getJSONObject("record").getString("pin"));
		assertEquals(driver.app.top().getString(R.string.payCorporateOK), text("textPayDialog"));
	}
}
