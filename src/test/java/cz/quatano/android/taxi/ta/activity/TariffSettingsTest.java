package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TariffSettingsTest {

	private final AppRun app = new AppRun();

	@After
	public void tearDown() {
		app.close();
	}

	/** The names listed in the start (or ride) tariff section of the tariff screen. */
	private String listed(String section) {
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

	/** Logs novak in (default seed: zones Praha 1 and Letiste, tariffs "Standard") and opens his tariffs. */
	private void openTariffs() throws Exception {
		AppRun.backend("{\"action\":\"reset\"}");
		CarSettingsTest.login(app, "novak", "taxi123");
		app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsMyTariffActivity.class));
	}

	/** Picks a zone of the given kind ("Pay-per-order zones", "Prepaid zones") in the zone chooser. */
	private void pickZone(String field, String kind, String zone) throws Exception {
		app.tap(field);
		app.tap(kind);
System.out.println("DBG "+((ListView) app.view("allTariffList")).getCount()+" "+((ListView) app.view("allTariffList")).getChildCount()+" h="+app.view("allTariffList").getHeight());
		app.tap(zone);
	}

	/**
	 * A start tariff is named, given a rate, listed with it; renamed, the list shows the new name;
	 * deleted after the confirmation, it leaves the list.
	 */
	@Test
	public void startTariffCreatedRenamedAndDeleted() throws Exception {
		openTariffs();
		assertEquals("Standard", listed("start_tariff_layout"));

		CarSettingsTest.menu(app, R.id.add_menu_action);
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

		app.tap("Night");
		assertEquals(TariffDetailStartActivity.class, app.top().getClass());
		final ListView rates = (ListView) app.view("tariffDetailList");
		assertEquals(1, rates.getCount());
		assertEquals("Centre", text("item_start_rate_detail_name"));
		assertEquals("Praha 1", text("item_start_rate_detail_start_zone_txt"));

		CarSettingsTest.menu(app, R.id.menu_tariff_rename);
		app.type("startTariffCreateNameName", "Night shift");
		app.tap("btnStartTariffCreateNameOk");
		app.back();
		assertEquals("Standard, Night shift", listed("start_tariff_layout"));

		app.tap("Night shift");
		CarSettingsTest.menu(app, R.id.menu_tariff_delete);
		app.tap("button1");
		assertEquals(SettingsMyTariffActivity.class, app.top().getClass());
		assertEquals("Standard", listed("start_tariff_layout"));
	}
}
