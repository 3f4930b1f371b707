/*
 * Checks which fixes LocationTracker keeps and reports. A tracker that collects every reported
 * point is fed simulated GPS fixes through Robolectric's location manager. The main looper is
 * idled after each batch so the listener runs. isBetterLocation is also called directly to compare
 * a fix from another provider with the current best.
 */
package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * The longitude is the same for every fix, so fixes differ only by latitude, accuracy and
	 * time. Elapsed realtime is always now, so age shows only in the time value passed in.
	 */
	private static Location fix(String provider, double latitude, float accuracy, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(14.42);
		location.setAccuracy(accuracy);
		location.setTime(time);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void keepsTheBestFix() {
		ShadowLocationManager locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final List<ApiBaseCommon.ApiGeoPointExt> reported = new ArrayList<ApiBaseCommon.ApiGeoPointExt>();
		LocationTracker tracker = new LocationTracker(context, 0L, 60000L, 0) {
			@Override
			public void onLocation(ApiBaseCommon.ApiGeoPointExt point) {
				reported.add(point);
			}
		};
		tracker.startListening();

		Location first = fix("gps", 50.08, 30f, 100000L);
		locationManager.simulateLocation(first);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, reported.size());
		// A latitude of 50.08 arrives as 50080000, in millionths of a degree.
		assertEquals(50080000, reported.get(0).point.latitudeE6);

		// Newer, 15 m less accurate, same provider: taken.
		Location newer = fix("gps", 50.09, 45f, 110000L);
		locationManager.simulateLocation(newer);
		// No accuracy under 60 m: refused.
		locationManager.simulateLocation(fix("gps", 50.10, 80f, 120000L));
		// More than two minutes older: refused, however accurate.
		locationManager.simulateLocation(fix("gps", 50.11, 5f, -30000L));
		// Three later fixes were given before this idle. The 45 m fix is taken. The 80 m fix is
		// over the 60 m limit. The fix at -30000 is 140000 ms older than the 110000 best, which is
		// more than two minutes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, reported.size());
		// lastLocation holds the fix that was taken, not the last fix that arrived.
		assertEquals(50.09, tracker.lastLocation.getLatitude(), 1E-9);

		// From another provider the same worsening is refused.
		assertFalse(LocationTracker.isBetterLocation(fix("network", 50.12, 59f, 130000L), SystemClock.elapsedRealtime(), newer, 60000L, true, 60f));

		// After stopListening even an accurate, newer fix is not reported.
		tracker.stopListening();
		locationManager.simulateLocation(fix("gps", 50.13, 5f, 140000L));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, reported.size());
	}
}
