/*
 * Gesture callbacks for CustomMapView. Scrolls notify every scroll listener. Single taps hide item
 * balloons, then offer the tap to the tap listeners in order until one returns true.
 */
package cz.quatano.android.taxi.lib.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

import cz.quatano.android.taxi.lib.overlay.ItemOverlay;

final class MapGestureListener implements GestureDetector.OnGestureListener {

	final CustomMapView mapView;

	MapGestureListener(CustomMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning false here lets the down event reach MapView through
		// CustomMapView.onTouchEvent.
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The listeners' return values are ignored, and false is returned so the map still
		// receives the scroll and pans.
		for (MapScrollListener listener : (List<MapScrollListener>) mapView.scrollListeners) {
			listener.onMapScroll();
		}
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Balloons are hidden on every tap, even one that a listener then consumes.
		ItemOverlay.hideBalloons(mapView);
		boolean handled = false;
		for (MapTapListener item : (List<MapTapListener>) mapView.mapTapListeners) {
			if (item.onMapTap()) {
				handled = true;
				break;
			}
		}
		return handled;
	}

}
