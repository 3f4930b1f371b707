/*
 * Callback an activity implements to receive the directions results PlacePanelFragment produces.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;

public interface DirectionsResultListener {
	public void onDirectionsResult(ApiBaseResults.ApiGetDirectionsResult newDirections);
}
