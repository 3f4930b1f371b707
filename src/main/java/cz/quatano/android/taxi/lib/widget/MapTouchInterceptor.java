package cz.quatano.android.taxi.lib.widget;

/**
 * Asked on every touch event, in list order; the first true wins.
 */
public interface MapTouchInterceptor {
	
	/**
	 * Returning true consumes the touch event before the map handles it.
	 */
	boolean onTouchIntercept();
	
}
