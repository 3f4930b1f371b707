/*
 * Runs once the map has animated to a geocode result's point, then refreshes the place panel at
 * the map center with the geocoded place forced and the lock and distance checks bypassed.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;

final class GeocodeAnimationEnd implements Runnable {

	final PlacePanelFragment fragment;
	final ApiBaseResults.ApiGeocodeResult result;

	GeocodeAnimationEnd(PlacePanelFragment placePanelFragment, ApiBaseResults.ApiGeocodeResult result) {
		super();
		this.fragment = placePanelFragment;
		this.result = result;
	}

	public final void run() {
		fragment.refreshPlace2(fragment.self.mapView.getMapCenter(), result.place, true);
	}
}
