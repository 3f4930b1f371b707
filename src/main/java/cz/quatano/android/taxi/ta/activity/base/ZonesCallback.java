package cz.quatano.android.taxi.ta.activity.base;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiGetAllZones;

/**
 * Receives the loaded zones together with the renderOk and usedRange values.
 */
public interface ZonesCallback
{
    void onZonesLoaded(ApiGetAllZones zones, int renderOk, int usedRange);
}
