/*
 * Drives a driver from accepting an order to cancelling it in StornoActivity. It then reads the
 * order back from the backend through DriverOnShift to check its state and reason, and checks that
 * the screen closed with RESULT_OK.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.DriverOnShift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StornoActivityTest {

	private DriverOnShift driver;

	@After
	public void tearDown() {
		// The driver is made inside the test, so it stays null when its constructor fails and
		// there is then no app to close.
		if (driver != null) {
			driver.app.close();
		}
	}

	/** The driver cancels his accepted order with a chosen reason; the dispatch holds it cancelled. */
	@Test
	public void acceptedOrderIsCancelledWithItsReason() throws Exception {
		driver = new DriverOnShift();
		final int id = driver.newOrder("");
		driver.poll();
		driver.app.tap("btnAccept");
		driver.app.launch(StornoActivity.createIntent(RuntimeEnvironment.getApplication(), id, true));
		// Kept before the taps so its finishing state and result code can still be read after
		// sending closes it.
		final Activity storno = driver.app.top();
		driver.app.tap("line2");
		driver.app.tap("btnSendStornoReason");

		final JSONObject order = DriverOnShift.order(id);
		assertEquals(15, order.getInt("state"));
		assertEquals("The passenger did not come", order.getString("cancelReason"));
		assertTrue(storno.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(storno).getResultCode());
	}
}
