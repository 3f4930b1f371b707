/*
 * Map screen contract that adds showing a route result and switching the taxi map, waiting and
 * evidence controls on or off.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.activity.map.MapScreen;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;

public interface DirectionsCallback extends MapScreen {

	public void showDirections(ApiBaseResults.ApiGetDirectionsResult result);

	public void setTaxiMapActive(boolean enable);

	public void setWaitingEnabled(boolean enable);

	public void setEvidenceEnabled(boolean enable);
}
