package cz.quatano.android.taxi.lib.widget;

import com.google.android.maps.GeoPoint;

/**
 * Called once per burst of changes: after 120 ms without change, or at once for the first move
 * from 0,0.
 */
public interface MapIdleListener {
	
	/**
	 * When the screen is idle, occurs after map scrolling, positioning. It is called
	 * only if something changed.
	 */
	void onMapIdle(GeoPoint mapCenter);
	
}
