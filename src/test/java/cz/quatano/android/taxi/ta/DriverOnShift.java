/*
 * Sets up a driver on a shift for the order tests, all on the one AppRun field. The constructor
 * clears the local broadcast singleton, resets the backend, creates a start tariff and a ride
 * tariff for the driver, and logs him in through the login screen. The tariff ids it keeps let
 * newOrder point each order at those tariffs' rates. order reads an order back as the backend
 * holds it. A test must construct this object before calling newOrder or poll, because both rely
 * on the tariffs and the logged-in app the constructor leaves behind.
 */
package cz.quatano.android.taxi.ta;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.activity.LoginActivity;


/**
 * The order tests' driver: "svoboda", seeded in a shift, logged in through the login screen, with
 * the services the app starts run as Android runs them, and orders made on the dispatch side.
 */
public final class DriverOnShift {

	public final AppRun app = new AppRun();

	/** Resets the backend stand-in, gives the driver a start and a ride tariff and logs him in. */
	public DriverOnShift() throws Exception {
		// The support library's broadcast manager is a singleton of the first test's application
		final Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		// The reset comes first so the tariffs below are added to the backend's initial data. Each
		// tariff call's reply carries the new tariff's id, which newOrder later needs.
		AppRun.backend("{\"action\":\"reset\"}");
		startTariff = AppRun.backend("{\"action\":\"addStartTariff\",\"login\":\"svoboda\",\"name\":\"Start\",\"rates\":[{"
				+ "\"name\":\"Praha\",\"type\":1,\"startZone\":1,\"pickUpRate\":40000,\"deliveryRateFix\":0,"
				+ "\"deliveryRateVariable\":0,\"corporate\":false}]}").getInt("startTariffId");
		rideTariff = AppRun.backend("{\"action\":\"addRideTariff\",\"login\":\"svoboda\",\"name\":\"Ride\",\"rates\":[{"
				+ "\"name\":\"Praha\",\"type\":1,\"startZone\":1,\"endZone\":0,\"priceUnit\":1,\"rideRate\":28000,"
				+ "\"waitRate\":6000,\"waitUnit\":1,\"minPrice\":0,\"sectors\":[],\"corporate\":false}]}").getInt("rideTariffId");
		app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
		app.type("editLogin", "svoboda");
		app.type("editPassword", "taxi456");
		app.tap("btnLogin");
	}

	private final int startTariff, rideTariff;

	/**
	 * A new order for the driver from the dispatch, with the rates of his tariffs (each the one
	 * rate after its tariff) and the given order fields, e.g. "\"state\":7"; returns its id.
	 */
	public int newOrder(String fields) throws Exception {
		// Each rate id is its tariff id plus one. For example, start tariff 4 and ride tariff 9
		// give startRateId 5 and rideRateId 10. An empty fields string adds nothing; any other is
		// appended after a comma, so it must hold JSON members without braces.
		return AppRun.backend("{\"action\":\"newOrder\",\"login\":\"svoboda\",\"startRateId\":" + (startTariff + 1)
				+ ",\"rideRateId\":" + (rideTariff + 1) + (fields.isEmpty() ? "" : "," + fields) + "}").getInt("orderId");
	}

	/** The order as the backend holds it. */
	public static JSONObject order(int orderId) throws Exception {
		return AppRun.backend("{\"action\":\"order\",\"orderId\":" + orderId + "}");
	}

	/** Runs the services the app started, lets a notification poll happen and the app settle. */
	public void poll() throws Exception {
		app.poll();
	}
}
