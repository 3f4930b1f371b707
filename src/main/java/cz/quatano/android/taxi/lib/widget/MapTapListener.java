package cz.quatano.android.taxi.lib.widget;

/**
 * Listeners are asked in list order.
 */
public interface MapTapListener {
	
	/**
	 * When the {@link CustomMapView} is tapped.
	 * @return If any should stop the propagation. 
	 */
	boolean onMapTap();
	
}
