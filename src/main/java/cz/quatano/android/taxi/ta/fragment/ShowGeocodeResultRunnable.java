/*
 * Deferred task PlacePanelFragment queues with runWhenResumed when a geocode result arrives while
 * not resumed; when run, it calls moveToGeocodeResult again, which then animates the map.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;

final class ShowGeocodeResultRunnable implements Runnable {
	final PlacePanelFragment fragment;
	final ApiBaseResults.ApiGeocodeResult result;

	ShowGeocodeResultRunnable(PlacePanelFragment placePanelFragment, ApiBaseResults.ApiGeocodeResult result) {
		super();
		this.fragment = placePanelFragment;
		this.result = result;
	}

	public final void run() {
		fragment.moveToGeocodeResult(result);
	}
}
