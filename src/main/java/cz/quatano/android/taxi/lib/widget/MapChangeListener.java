package cz.quatano.android.taxi.lib.widget;

import com.google.android.maps.GeoPoint;

/**
 * Called on the UI thread while drawing, so slow work here delays the frame.
 */
public interface MapChangeListener {
	
	/**
	 * Called on each draw in which the map center or zoom level has changed.
	 */
	void onMapChanged(GeoPoint mapCenter, int latitudeSpan, int longitudeSpan, int zoomLevel);

}
