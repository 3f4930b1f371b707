/*
 * Map idle listener that PlacePanelFragment registers on the map; each time the map settles it
 * asks the fragment to refresh at the new location, subject to the lock, pending-request and
 * distance checks.
 */
package cz.quatano.android.taxi.ta.fragment;

import com.google.android.maps.GeoPoint;

import cz.quatano.android.taxi.lib.widget.MapIdleListener;

final class MapTapListenerImpl implements MapIdleListener {

	final PlacePanelFragment fragment;

	MapTapListenerImpl(PlacePanelFragment placePanelFragment) {
		super();
		this.fragment = placePanelFragment;
	}

	public final void onMapIdle(GeoPoint newLocation) {
		fragment.refreshPlace2(newLocation, null, false);
	}
}
