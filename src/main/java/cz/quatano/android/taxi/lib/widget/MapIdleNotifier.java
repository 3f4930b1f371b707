package cz.quatano.android.taxi.lib.widget;

import android.os.SystemClock;

import com.google.android.maps.GeoPoint;

/**
 * This runnable will notify the listener only if the
 * map has not changed for a specific amount of time. If it has,
 * it will re-post itself.
 */
final class MapIdleNotifier implements Runnable {

	final CustomMapView mapView;

	MapIdleNotifier(CustomMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void run() {
		// Quiet time since the last change, clamped at 0.
		long waitTime = Math.max(0L, SystemClock.elapsedRealtime() - mapView.lastChangeTime);
		// Example: a run at 130 ms of quiet notifies; a run at 40 ms reposts for 110 ms.
		if (waitTime >= 120L) {
			GeoPoint mapCenter = mapView.getMapCenter();
			mapView.getLatitudeSpan();
			mapView.getLongitudeSpan();
			mapView.getZoomLevel();
			mapView.notifyMapIdle(mapCenter);
		} else {
			mapView.handler.postDelayed(mapView.idleNotifier, 150L - waitTime);
		}
	}

}
