package cz.quatano.android.taxi.lib.widget;

/**
 * The returned value is not used by the map.
 */
public interface MapScrollListener {
	
	/**
	 * When the {@link CustomMapView} is scrolled.
	 */
	boolean onMapScroll();
	
}
