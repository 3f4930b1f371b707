package cz.quatano.android.taxi.ta.fragment.dialog;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.api.ApiCommon;

/**
 * Implemented by RateSelectDialog's target fragment or host activity. Either method receives null
 * when the user cancels.
 */
public interface RateSelectCallback {
    /**
     * Callback method indicating that a ride rate has been selected.
     * @param rideRate selected ride rate
     */
    void onRideRateSelected(ApiBaseCommon.ApiRideRate rideRate);
    /**
     * Callback method indicating that a start rate has been selected.
     * @param startRate selected start rate
     */
    void onStartRateSelected(ApiCommon.ApiStartRate startRate);
}
