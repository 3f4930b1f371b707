package cz.quatano.android.taxi.lib.map.fragment;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import cz.quatano.android.taxi.lib.activity.map.MapScreen;

/**
 * Fragment holding a map overlay that can be moved to the first position of the map overlays
 */
public abstract class MapOverlayFragment extends RunWhenResumedFragment {
	
	/**
	 * @return overlay of this fragment
	 */
	protected abstract Overlay getOverlay();
	
	/**
	 * Moves the overlay to the first position of the map overlays,
	 * deferred until the fragment is resumed
	 */
	public final void bringOverlayToFront() {
		// This checks the framework's isResumed(), not the resumed field. When the fragment is not
		// resumed, the move is retried from onResume.
		if (!isResumed()) {
			runWhenResumed(new OverlayFrontRunnable(this));
		} else {
			// The host activity must be a MapScreen.
			MapView mapView = ((MapScreen) getActivity()).getMapView();
			Overlay toFront = getOverlay();
			// The overlay must already be in the list. Remove-then-insert keeps a single copy, and
			// a null or absent overlay throws.
			if (toFront != null && mapView.getOverlays().remove(toFront)) {
				mapView.getOverlays().add(0, toFront);
				mapView.invalidate();
			} else {
				throw new RuntimeException("Overlay not found");
			}
		}
	}
}
