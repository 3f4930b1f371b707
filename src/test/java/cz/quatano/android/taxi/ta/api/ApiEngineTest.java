/*
 * Runs ApiDownloadThread's request path synchronously on the test thread against a BackendServer
 * started on a free port. Worker builds each task from the thread's task pool and calls
 * executeTask. It keeps the login result in a field that the engine reads and replaces through the
 * two login hooks, so a re-login after an expired token is visible to the test. The API address
 * comes from the taxi.apiUrl system property set in setUp; one test points it at its own
 * HttpServer instead.
 */
package cz.quatano.android.taxi.ta.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.ImmutableList;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiDownloadThread;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiTask;
import stub.backend.BackendServer;

/**
 * The API engine's round trip against the backend stand-in: params go out through
 * ApiDownloadThread.executeTask and come back as parsed results.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEngineTest {

	/** Keeps its login result the way LoginApiWorker keeps it in DriverLoginState. */
	static final class Worker extends ApiDownloadThread {
		/**
		 * Null until a test sets it or the engine reports a login; expiredTokenRelogsAndRunsAgain
		 * reads the replacement token from here.
		 */
		ApiBaseResults.IApiLoginResult loginResult;

		Worker(final Application app) {
			// The handler is bound to the main looper, so anything the engine posts to it runs
			// only when a test idles that looper.
			super("test", app, null, new Handler(Looper.getMainLooper()));
		}

		ApiBaseResults.IApiResult run(final ApiBaseParams.IApiParam param) {
			// Takes a task for this param from the inherited pool and runs it on the calling
			// thread through executeTask, so the result is ready when run returns.
			final ApiTask task = taskPool.obtain(this, "key", param, null, null);
			return executeTask(task);
		}

		@Override
		protected ApiBaseResults.IApiLoginResult getLoginResult() {
			return loginResult;
		}

		@Override
		protected void onLoginResult(final ApiBaseResults.IApiLoginResult result) {
			loginResult = result;
		}

		@Override
		protected void onUserBlocked() {
		}
	}

	private int port;
	private Worker worker;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, and the port it bound is used for the URL.
		port = BackendServer.start(0);
		System.setProperty("taxi.apiUrl", "http://127.0.0.1:" + port + "/api");
		worker = new Worker(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		BackendServer.stop(port);
		// Both URL properties are cleared so a later test does not reach a stopped server.
		System.clearProperty("taxi.apiUrl");
		System.clearProperty("taxi.googleUrl");
	}

	private ApiResults.ApiLoginDriverResult login(final String password) {
		return (ApiResults.ApiLoginDriverResult) worker.run(new ApiParams.ApiLoginDriverParam("novak", password, "cs", true));
	}

	@Test
	public void loginReturnsToken() {
		final ApiResults.ApiLoginDriverResult result = login("taxi123");

		assertTrue(result.isSuccess());
		assertNotNull(result.getToken());
		assertEquals("novak", result.params.login);
	}

	@Test
	public void wrongPasswordIsInvalidLogin() {
		final ApiResults.ApiLoginDriverResult result = login("wrong");

		assertFalse(result.isSuccess());
		assertEquals(ApiErrorCode.ERRInvalidLogin, result.getStatus());
	}

	@Test
	public void expiredTokenRelogsAndRunsAgain() throws Exception {
		worker.loginResult = login("taxi123");
		final String oldToken = worker.loginResult.getToken();
		// The control call makes the server drop novak's tokens, so the old token is refused on
		// the next call.
		BackendServer.control(port, new JSONObject().put("action", "expireTokens").put("login", "novak"));

		final ApiBaseResults.IApiBeResult result = (ApiBaseResults.IApiBeResult) worker.run(
				new ApiParams.ApiGetDriverAccountParam(oldToken));
		// Runs anything the engine posted to the main-looper handler before the tokens are
		// compared.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ApiErrorCode.NoError, result.getStatus());
		// NoError together with a different token shows the call was repeated after a new login
		// that onLoginResult stored.
		assertNotEquals(oldToken, worker.loginResult.getToken());
	}

	@Test
	public void batchAnswersEachItem() {
		final String token = login("taxi123").getToken();

		final ApiBaseResults.ApiBeBatchResult result = (ApiBaseResults.ApiBeBatchResult) worker.run(
				new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
						new ApiParams.ApiGetDriverAccountParam(token), new ApiParams.ApiGetDriverProfileParam(token))));

		assertEquals(ApiErrorCode.NoError, result.getStatus());
		assertEquals(2, result.results.size());
		assertTrue(result.results.get(0) instanceof ApiResults.ApiGetDriverAccountResult);
		assertEquals(ApiErrorCode.NoError, result.results.get(1).getStatus());
	}

	@Test
	public void directionsComeFromTheGoogleUrlSetting() {
		// Directions go to the URL in taxi.googleUrl, here the same BackendServer; tearDown clears
		// the property.
		System.setProperty("taxi.googleUrl", "http://127.0.0.1:" + port);
		final ApiBaseCommon.ApiGeoPoint origin = new ApiBaseCommon.ApiGeoPoint(50.0817, 14.4183);
		final ApiBaseCommon.ApiGeoPoint destination = new ApiBaseCommon.ApiGeoPoint(50.1005, 14.3925);

		final ApiBaseResults.ApiGetDirectionsResult result = (ApiBaseResults.ApiGetDirectionsResult) worker.run(
				new ApiBaseParams.ApiGetDirectionsParam("cs", origin, destination));

		assertTrue(result.isSuccess());
		assertTrue(result.getStartPlace().address.startsWith("N\u00e1rodn\u00ed"));
		assertTrue(result.distance > 0);
		assertTrue(result.getEndPlace().point.distanceTo(destination) < 100);
	}

	@Test
	public void answerWithoutItsFieldsIsParseError() throws Exception {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A minimal server answers every request with a JSON-RPC result object that has none of
		// the login fields.
		server.createContext("/", exchange -> {
			final byte[] body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":{}}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("taxi.apiUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
		try {
			final ApiResults.ApiLoginDriverResult result = login("taxi123");

			assertEquals(ApiErrorCode.ParseError, result.getStatus());
			// A result without its fields gives ParseError with code 2 rather than a success with
			// empty values.
			assertEquals(2, result.getCode());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails; BackendServer
			// is still stopped by tearDown.
			server.stop(0);
		}
	}

}
