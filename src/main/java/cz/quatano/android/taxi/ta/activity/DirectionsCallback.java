/*
 * Single-method callback that hands a finished directions lookup to the code waiting for it.
 */
package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;

/**
 * Receives the result of a directions request.
 */
public interface DirectionsCallback {
    void onDirectionsResult(ApiBaseResults.ApiGetDirectionsResult directionsResult);
}
