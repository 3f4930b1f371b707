/*
 * Shared helpers for the Robolectric tests of the place and order screens. A test class starts
 * BackendServer once and points the app's API, Google and web URLs at it through system
 * properties. Each test then resets the backend with control, clears the Google spacing and logs
 * in. Screens are started through setup, which records their controllers so destroyAll can tear
 * them down after each test. waitFor pumps the main looper while the app's background threads
 * reach the backend.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiDownloadThread;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stub.backend.BackendServer;

/**
 * The backend stand-in and the driver's login for the tests of the place and order screens.
 */
final class PlaceOrderTestSupport {

	private PlaceOrderTestSupport() {
	}

	/**
	 * Controllers of every screen started through setup, in start order. The list is static, so
	 * destroyAll must run after each test to empty it.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<>();

	/** Starts a screen to resumed, as Android does, and keeps it for {@link #destroyAll()}. */
	static <T extends Activity> T setup(Class<T> cls, Intent intent) {
		final ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Destroys the screens the test started, so none of them hears a later test's broadcasts. */
	static void destroyAll() {
		for (ActivityController<?> controller : started) {
			// Each screen goes pause, stop, destroy, the order Android follows from a resumed
			// screen.
			controller.pause().stop().destroy();
		}
		started.clear();
	}

	/** Starts the backend and Google stand-in on a free port and points the app at it. */
	static int startBackend() throws Exception {
		// Port 0 lets the server choose a free port, and the port it returns is used for all three
		// URLs.
		final int port = BackendServer.start(0);
		System.setProperty("taxi.apiUrl", "http://127.0.0.1:" + port + "/api");
		System.setProperty("taxi.googleUrl", "http://127.0.0.1:" + port);
		System.setProperty("taxi.webUrl", "http://127.0.0.1:" + port);
		return port;
	}

	/**
	 * Lets the next Google query go at once: the download thread spaces them by the uptime clock,
	 * which Robolectric sets back for each test while the spacing stays in a static field.
	 */
	static void resetGoogleSpacing() throws Exception {
		final Field spacing = ApiDownloadThread.class.getDeclaredField("lastGoogleQueryTime");
		spacing.setAccessible(true);
		// The field is static, so null is passed as the target. Setting it to 0 makes the last
		// Google query look long past.
		spacing.setLong(null, 0);
	}

	/** Runs a control action (name, then key and value pairs) on the stand-in. */
	static JSONObject control(int port, String action, Object... keysAndValues) throws Exception {
		final JSONObject command = new JSONObject().put("action", action);
		// Arguments are read in pairs. An odd count reads past the end of the array and throws,
		// and a key that is not a String fails the cast.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			command.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return BackendServer.control(port, command);
	}

	/** Sends one request the way the app's download thread does and builds its result. */
	static ApiBaseResults.IApiResult call(Application app, ApiBaseParams.IApiParam param) throws Exception {
		// Each call uses a new DefaultHttpClient, and the whole response body is read into memory
		// before parsing.
		final HttpResponse response = new DefaultHttpClient().execute(param.toHttpRequest());
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		response.getEntity().writeTo(body);
		return param.toResult(app, param.parseResponse(response, body));
	}

	/** Logs the seeded driver in, as the login screen does. */
	static TaxiTAapp login() throws Exception {
		final TaxiTAapp app = (TaxiTAapp) RuntimeEnvironment.getApplication();
		final ApiResults.ApiLoginDriverResult result = (ApiResults.ApiLoginDriverResult) call(app,
				new ApiParams.ApiLoginDriverParam("novak", "taxi123", "cs", true));
		// A failed login fails the test at once, instead of letting later steps run logged out.
		assertTrue(result.isSuccess());
		// The result is handed straight to the app's login state, without opening the login
		// screen.
		app.driverLoginState.setLoginResult(result, true);
		return app;
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the stand-in. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms looper time plus 10 ms real sleep, about 5 s of real time;
		// the sleep gives the background threads time to answer.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// A last idle runs anything posted in the final round. The condition is then checked once
		// more, and the test fails with "timed out" if it still does not hold.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
