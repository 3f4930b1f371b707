/*
 * Exercises the driver's tariff screens end to end: a backend reset and a login of the novak
 * account lead to SettingsMyTariffActivity, and taps and typing through AppRun create, rename,
 * edit and delete start and ride tariffs and their rates. Each outcome is checked both on screen
 * and in the ride tariff list the app keeps in driverLoginState. Prices typed in whole units come
 * back scaled by 1000, so 650 is read as 650000. The last test carries a chosen tariff through a
 * shift into an order and checks the taxameter's total.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TariffSettingsTest {

	private final AppRun app = new AppRun();

	@After
	public void tearDown() {
		app.close();
	}

	/** The names listed in the start (or ride) tariff section of the tariff screen. */
	private String listed(String section) {
		// Reads each row's my_tariff_name text in child order and joins them with a comma and a
		// space, so two rows give "Standard, Night" and an empty section gives an empty string.
		final ViewGroup rows = (ViewGroup) app.view(section);
		final StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.append(i > 0 ? ", " : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.my_tariff_name)).getText());
		}
		return names.toString();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/**
	 * Logs novak in (default seed: zones Praha 1 and Letiste, tariffs "Standard"), takes his car to
	 * the services screen and opens his tariffs from there.
	 */
	private void openTariffs() throws Exception {
		// Resets the backend so each test starts from the seeded tariffs, then stores fistRun as
		// false so the login goes on to the shift login instead of the welcome screen;
		// WelcomeActivityTest shows that screen setting the same key to false.
		AppRun.backend("{\"action\":\"reset\"}");
		RuntimeEnvironment.getApplication().getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE).edit()
				.putBoolean("fistRun", false).commit();
		CarSettingsTest.login(app, "novak", "taxi123");
		app.tap("btnWorkLoginNext");
		app.menu("change_menu_action");
		assertEquals(SettingsMyTariffActivity.class, app.top().getClass());
	}

	/** Picks a zone of the given kind ("Pay-per-order zones", "Prepaid zones") in the zone chooser. */
	private void pickZone(String field, String kind, String zone) throws Exception {
		// The three taps open the field's zone chooser, pick the section for that zone kind, and
		// then pick the zone by its shown name.
		app.tap(field);
		app.tap(kind);
		app.tap(zone);
	}

	/** The driver's ride tariff of that name as the backend last listed it. */
	private static ApiCommon.ApiRideTariff rideTariff(String name) {
		// Searches the tariffs the app last received, not the backend, so it reflects what the
		// screens were given; a missing name gives null, and callers then fail with a
		// NullPointerException when they read rates.
		for (ApiCommon.ApiRideTariff t : ((TaxiTAapp) RuntimeEnvironment.getApplication()).driverLoginState.rideTariffResult.tariffs) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		return null;
	}

	/** Creates a ride tariff of that name from the tariff screen and opens its rate form of that kind. */
	private void newRideTariff(String name, String rateKind) throws Exception {
		// The add menu asks first for the tariff kind and then for a name; after OK the rate kind
		// chooser follows, and rateKind picks which rate form opens.
		app.menu("add_menu_action");
		app.tap("type_of_tariff_chooser_ride");
		app.type("startTariffCreateNameName", name);
		app.tap("btnStartTariffCreateNameOk");
		app.tap(rateKind);
	}

	/** Opens the seeded ride tariff "Standard" and the form of a new rate of that kind. */
	private TariffDetailRideActivity newStandardRate(String rateKind) throws Exception {
		openTariffs();
		((ViewGroup) app.view("ride_tariff_layout")).getChildAt(0).performClick();
		app.settle();
		final TariffDetailRideActivity detail = (TariffDetailRideActivity) app.top();
		app.menu("menu_rate_add");
		app.tap(rateKind);
		return detail;
	}

	/**
	 * A start tariff is named, given a rate, listed with it; renamed, the list shows the new name;
	 * deleted after the confirmation, it leaves the list.
	 */
	@Test
	public void startTariffCreatedRenamedAndDeleted() throws Exception {
		openTariffs();
		assertEquals("Standard", listed("start_tariff_layout"));

		// A new start tariff is named in a dialog first; only its first rate is entered on
		// TariffCreateStartActivity, and saving returns to the list.
		app.menu("add_menu_action");
		app.tap("type_of_tariff_chooser_start");
		app.type("startTariffCreateNameName", "Night");
		app.tap("btnStartTariffCreateNameOk");
		assertEquals(TariffCreateStartActivity.class, app.top().getClass());
		app.type("createStartrideTariffName", "Centre");
		pickZone("createStartRideTariffZone", "Pay-per-order zones", "Praha 1");
		app.type("createStartRideTariffStartPrice", "45");
		app.type("createStartRideTariffMinPrice", "15");
		app.tap("btnCreateStartActivitySave");
		assertEquals(SettingsMyTariffActivity.class, app.top().getClass());
		assertEquals("Standard, Night", listed("start_tariff_layout"));

		// Tapping a tariff by its shown name opens its detail screen, which lists its rates; the
		// one rate saved above shows its name and start zone there.
		app.tap("Night");
		assertEquals(TariffDetailStartActivity.class, app.top().getClass());
		final ListView rates = (ListView) app.view("tariffDetailList");
		assertEquals(1, rates.getCount());
		assertEquals("Centre", text("item_start_rate_detail_name"));
		assertEquals("Praha 1", text("item_start_rate_detail_start_zone_txt"));

		app.menu("menu_tariff_rename");
		app.type("startTariffCreateNameName", "Night shift");
		app.tap("btnStartTariffCreateNameOk");
		app.back();
		assertEquals("Standard, Night shift", listed("start_tariff_layout"));

		app.tap("Night shift");
		app.menu("menu_tariff_delete");
		// button1 is the positive button of the confirmation dialog; after it the app leaves the
		// deleted tariff's detail and returns to the list.
		app.tap("button1");
		assertEquals(SettingsMyTariffActivity.class, app.top().getClass());
		assertEquals("Standard", listed("start_tariff_layout"));
	}

	/**
	 * A ride tariff gets a rate by distance and a rate in distance sectors; the first rate edited
	 * keeps its place with the new price.
	 */
	@Test
	public void rideTariffWithDistanceAndZoneRates() throws Exception {
		openTariffs();
		// Creating City opens the form of its first rate, a distance rate that ends up at index 0
		// of the tariff's rates.
		newRideTariff("City", "type_of_rate_chooser_distance_tax");
		assertEquals(TariffCreateActivity.class, app.top().getClass());
		app.type("editTariffNameVal", "Day");
		pickZone("spinnerTariffStartZone", "Pay-per-order zones", "Praha 1");
		pickZone("spinnerTariffFinishZone", "Prepaid zones", "Letiste");
		app.type("editTariffDistUnitPriceVal", "28");
		app.type("editTariffWaitPriceVal", "6");
		app.type("editTariffMinPriceVal", "90");
		app.tap("btnTariffSave");
		assertEquals("Standard, City", listed("ride_tariff_layout"));

		app.tap("City");
		final TariffDetailRideActivity detail = (TariffDetailRideActivity) app.top();
		app.menu("menu_rate_add");
		app.tap("type_of_rate_chooser_distance_tax_in_band");
		assertEquals(TariffCreateZoneActivity.class, app.top().getClass());
		app.type("editZoneTariffNameVal", "Airport");
		pickZone("tariffStartZoneContent", "Pay-per-order zones", "Praha 1");
		pickZone("tariffFinishZoneContent", "Prepaid zones", "Letiste");
		// The three fields fill the first sector row; adding a row starts the new row's sector_1
		// at the value typed into sector_2 above, 10 here, which the assertion below checks.
		app.type("sector_1", "0");
		app.type("sector_2", "10");
		app.type("sector_3", "30");
		app.tap("activity_create_tariff_zone_sector_add");
		final ViewGroup sectors = (ViewGroup) app.view("editZoneTariffSectorListLayout");
		assertEquals("10", ((TextView) sectors.getChildAt(1).findViewById(R.id.sector_1)).getText().toString());
		((TextView) sectors.getChildAt(1).findViewById(R.id.sector_3)).setText("25");
		app.tap("btnZoneTariffSave");
		assertEquals(2, ((ListView) app.view("tariffDetailList")).getCount());
		// Index 1 because the zone rate was added after the distance rate; these assertions read
		// the saved rate from the app's list, not from the screen.
		final ApiBaseCommon.ApiRideRate zoneRate = rideTariff("City").rates.get(1);
		assertEquals("Airport", zoneRate.name);
		assertEquals(ApiBaseCommon.RatePricing.LOOKUP.findByCode(2), zoneRate.pricing);
		assertEquals(2, zoneRate.sectors.size());
		assertEquals(999999999, zoneRate.sectors.get(1).to);

		// the long press menu of the first rate: edit
		final AdapterView.AdapterContextMenuInfo first = new AdapterView.AdapterContextMenuInfo(
				((ListView) app.view("tariffDetailList")).getChildAt(0), 0, 0);
		// No real long press is made, so the item is given a getMenuInfo that returns the info for
		// position 0 and id 0, the info onContextItemSelected reads to pick the rate to edit.
		detail.onContextItemSelected(new RoboMenuItem(R.id.item_rate_detail_edit) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return first;
			}
		});
		// settle lets the edit form started by the menu item come up; it opens filled from the
		// stored rate, as its start zone shows.
		app.settle();
		assertEquals(TariffCreateActivity.class, app.top().getClass());
		assertEquals("Praha 1", ((TextView) app.view("spinnerTariffStartZone")).getText().toString());
		app.type("editTariffDistUnitPriceVal", "32");
		app.tap("btnTariffSave");
		assertEquals(TariffDetailRideActivity.class, app.top().getClass());
		// The edited rate keeps index 0 and the count stays 2, so the edit replaced the rate
		// rather than adding one; the 32 typed is stored as 32000.
		final ApiBaseCommon.ApiRideRate changed = rideTariff("City").rates.get(0);
		assertEquals("Day", changed.name);
		assertEquals(32000, changed.ridePrice);
		assertEquals(2, rideTariff("City").rates.size());
	}

	/**
	 * A time rate in sectors whose sectors do not start at the first minute is refused with an
	 * error and nothing is sent; with its sector filled in it is saved to the tariff.
	 */
	@Test
	public void timeRateRefusedWithoutSectorsAndSavedWithThem() throws Exception {
		newStandardRate("type_of_rate_chooser_time_tax");
		assertEquals(TimeTariffCreateActivity.class, app.top().getClass());
		app.type("editTariffTimeNameVal", "Hourly");
		// rbTariffZone switches the time rate to sectors, and no sector is filled before the first
		// save.
		app.tap("rbTariffZone");
		app.type("tariffRentPriceUnit", "60");
		app.tap("btnTariffTimeSave");
		assertEquals(TimeTariffCreateActivity.class, app.top().getClass());
		assertTrue(app.text(), app.text().contains(app.top().getString(R.string.errorNoCompleteData)));
		// back dismisses the error and keeps the form, which the next steps type into again;
		// Standard still has only its seeded rate, so nothing was saved.
		app.back();
		assertEquals(1, rideTariff("Standard").rates.size());

		// A sector from 1 with 200 in sector_3 passes the check, and the 200 is stored as the
		// sector's price 200000.
		app.type("sector_1", "1");
		app.type("sector_3", "200");
		app.tap("btnTariffTimeSave");
		assertEquals(TariffDetailRideActivity.class, app.top().getClass());
		assertEquals(2, ((ListView) app.view("tariffDetailList")).getCount());
		final ApiBaseCommon.ApiRideRate hourly = rideTariff("Standard").rates.get(1);
		assertEquals("Hourly", hourly.name);
		assertEquals(6, hourly.pricing.code);
		assertEquals(200000, hourly.sectors.get(0).price);
	}

	/** A fixed price from one zone to another is saved as a place-to-place rate of the tariff. */
	@Test
	public void placeToPlacePriceSaved() throws Exception {
		// The zone ids read back, 1 for Praha 1 and 2 for Letiste, follow the zones picked here,
		// and the ride price 650 is stored as 650000.
		newStandardRate("type_of_rate_chooser_from_place_to_place");
		assertEquals(TariffPlaceToPlaceActivity.class, app.top().getClass());
		app.type("editTariffNameVal", "Airport transfer");
		pickZone("spinnerTariffStartPlace", "Pay-per-order zones", "Praha 1");
		pickZone("spinnerTariffFinishPlace", "Prepaid zones", "Letiste");
		app.type("editTariffP2PRidePriceVal", "650");
		app.type("editTariffP2PWaitPriceVal", "5");
		app.tap("btnTariffP2PSave");
		assertEquals(TariffDetailRideActivity.class, app.top().getClass());
		assertEquals(2, ((ListView) app.view("tariffDetailList")).getCount());
		final ApiBaseCommon.ApiRideRate transfer = rideTariff("Standard").rates.get(1);
		assertEquals("Airport transfer", transfer.name);
		assertEquals(4, transfer.pricing.code);
		assertEquals(1, transfer.startZoneId);
		assertEquals(2, transfer.finishZoneId);
		assertEquals(650000, transfer.ridePrice);
	}

	/**
	 * The driver gives his car's taxi service the start tariff "Standard" and his ride tariff
	 * "Night" before the shift; the dispatch sends an order with the rates of the tariffs he chose,
	 * and the taxameter charges the ride by the night rate.
	 */
	@Test
	public void carTariffChosenAndChargedByTheTaxameter() throws Exception {
		// the support library's broadcast manager is a singleton of the first test's application
		final Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		// With mInstance cleared, the next getInstance builds a manager for this test's
		// application, so senders and receivers meet on the same one.
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		AppRun.backend("{\"action\":\"reset\"}");
		// Gives novak a ride tariff Night with one rate whose rideRate 35000 is shown as 35.00 in
		// the total checked at the end.
		AppRun.backend("{\"action\":\"addRideTariff\",\"login\":\"novak\",\"name\":\"Night\",\"rates\":[{"
				+ "\"name\":\"Night\",\"type\":1,\"startZone\":1,\"endZone\":0,\"priceUnit\":1,\"rideRate\":35000,"
				+ "\"waitRate\":8000,\"waitUnit\":1,\"minPrice\":0,\"sectors\":[],\"corporate\":false}]}");
		RuntimeEnvironment.getApplication().getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE).edit()
				.putBoolean("fistRun", false).commit();
		CarSettingsTest.login(app, "novak", "taxi123");
		app.tap("btnWorkLoginNext");
		// The services screen's tariff dialog lists tariffs by name; tapping Standard and then
		// Night picks the start and ride tariff, and the screen then shows Night in quotes, as
		// app.text renders texts.
		app.tap("btnChangeSazebnik");
		app.tap("Standard");
		app.tap("Night");
		assertTrue(app.text(), app.text().contains("\"Night\""));
		app.tap("chckBox");
		app.tap("btnFinishServices");
		assertEquals(MainTabbedActivity.class, app.top().getClass());

		// the dispatch gives the order the rates of the tariffs of the driver's service
		final JSONObject service = AppRun.backend("{\"action\":\"driver\",\"login\":\"novak\"}")
				.getJSONArray("services").getJSONObject(0);
		// The tariff ids the backend saved for the service are looked up in the app's tariff
		// lists, and the first rate of each supplies the rate ids that the new order carries.
		final DriverLoginState state = ((TaxiTAapp) RuntimeEnvironment.getApplication()).driverLoginState;
		final int startRate = TariffUtils.findStartTariff(service.getInt("tariffStartId"), state.startTariffResult).rates.get(0).startRateId;
		final int rideRate = TariffUtils.findRideTariff(service.getInt("tariffRideId"), state.rideTariffResult).rates.get(0).rateId;
		AppRun.backend("{\"action\":\"newOrder\",\"login\":\"novak\",\"startRateId\":" + startRate
				+ ",\"rideRateId\":" + rideRate + "}");
		app.poll();
		app.tap("btnAccept");
		app.poll();
		app.tap("btnNextStep");
		assertEquals("Night", text("txtRideRateTitle"));
		app.tap("button1");
		app.poll();
		((TaxiTAapp) RuntimeEnvironment.getApplication()).getTaxaDb().getValues().distance = 2500;
		// The 2500 written into the taxameter's distance just above is the 2.5 km of the expected
		// total, so this step prices the ride from it.
		app.tap("btnNextStep");
		app.poll();
		// 40.00 to start and 2.5 km at 35.00
		assertEquals("127.50", text("textRideEvidenceSumrPrice"));
	}
}
