/*
 * Tests the account screen for a driver the backend places inside a pay-per-order zone. setUp
 * resets the backend, moves the driver, logs him in through CarSettingsTest.login and opens the
 * account screen; each test then reads the screen's texts. The voucher tests go through the charge
 * menu to the voucher screen and compare the shown balance with the credits the backend stores, so
 * a change missing on either side fails. The e-shop test checks the address built from the system
 * property, the locale and the access token, and checks that the page's back link finishes the
 * screen.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	private final AppRun app = new AppRun();

	/** Novak, logged in, in the pay-per-order zone Praha 1 (20.00 an order), on his account screen. */
	@Before
	public void setUp() throws Exception {
		// The reset restores the starting balance of 500 that the tests assert. The move places
		// the driver so that the current zone shown is the one at these coordinates.
		AppRun.backend("{\"action\":\"reset\"}");
		AppRun.backend("{\"action\":\"moveDriver\",\"login\":\"novak\",\"latitude\":50.0850,\"longitude\":14.4220}");
		CarSettingsTest.login(app, "novak", "taxi123");
		app.launch(AccountActivity.createIntent(RuntimeEnvironment.getApplication()));
		// Waits for the app to settle, so the tests read the screen after it has filled in.
		app.settle();
	}

	@After
	public void tearDown() {
		app.close();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private static int credits() throws Exception {
		// Reads the credits straight from the backend, so a test can tell that a charge was stored
		// and not only shown.
		return AppRun.backend("{\"action\":\"driver\",\"login\":\"novak\"}").getInt("credits");
	}

	/** The charge menu's dialog, then its voucher or e-shop button. */
	private void charge(String button) throws Exception {
		app.menu("chargeAccountOrZone");
		app.tap(button);
	}

	/** The balance, bonus, prepaid zone and current zone with the orders the credit pays for. */
	@Test
	public void balanceShown() throws Exception {
		assertEquals("500", text("txtAccountValue"));
		assertEquals("50", text("txtAccountValueBonus"));
		assertEquals("Letiste", text("txtZoneName"));
		assertEquals("Praha 1", text("txtCurrentZoneName"));
		assertEquals("Paid per order", text("txtCurrentZoneTarificationType"));
		// Worked number: 500 credits at 20.00 an order give 500 / 20 = 25 orders.
		assertEquals("25 orders", text("txtCurrentZoneIncomingOrder"));
	}

	/** An accepted voucher raises the balance, and the account screen shows the new one. */
	@Test
	public void voucherAcceptedRaisesTheBalance() throws Exception {
		charge("Voucher");
		final Activity voucher = app.top();
		assertEquals(ChargeAccountVoucherActivity.class, voucher.getClass());
		app.type("voucherInput", "VOUCHER100");
		app.tap("voucherSendBtn");

		// the result goes back to the account screen, which shows the new balance
		assertEquals(AccountActivity.class, app.top().getClass());
		assertEquals("600", text("txtAccountValue"));
		// The backend holds 600, so the voucher raised the balance from 500 and the screen is not
		// showing a local sum only.
		assertEquals(600, credits());
	}

	/** An empty code cannot be sent; a wrong one is refused with a warning and charges nothing. */
	@Test
	public void wrongVoucherRefusedEmptyNotSent() throws Exception {
		charge("Voucher");
		assertFalse(app.view("voucherSendBtn").isEnabled());
		// Text made only of spaces counts as empty, so the button stays disabled.
		app.type("voucherInput", "  ");
		assertFalse(app.view("voucherSendBtn").isEnabled());

		app.type("voucherInput", "VOUCHER999");
		app.tap("voucherSendBtn");
		assertTrue(app.text(), app.text().contains("The voucher code is not valid"));
		assertEquals(ChargeAccountVoucherActivity.class, app.top().getClass());
		// The balance is still the starting 500, which shows a refused code charges nothing.
		assertEquals(500, credits());
	}

	/** The e-shop page opens at the configured web address; its back link closes it. */
	@Test
	public void eshopOpenedAtTheConfiguredAddress() throws Exception {
		charge("E-shop");
		final Activity eshop = app.top();
		assertEquals(ChargeAccountEshopActivity.class, eshop.getClass());
		final WebView page = (WebView) app.view("webView");
		assertEquals(System.getProperty("taxi.webUrl") + "/m/?lang=" + Locale.getDefault().getLanguage() + "&token="
				+ DriverLoginState.getAccessToken(eshop), shadowOf(page).getLastLoadedUrl());
		// The expected address uses the same property, and this check ties that property to a
		// local address on the test machine.
		assertTrue(System.getProperty("taxi.webUrl").startsWith("http://127.0.0.1:"));

		// Calling the client's override with the app's back link plays a tap on that link inside
		// the page, and the screen must finish in answer.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "taxi://navigation/back");
		assertTrue(eshop.isFinishing());
	}
}
