package cz.quatano.android.taxi.ta.activity.base;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiGetAllZones;

/**
 * Receives the chosen zone together with the renderOk value and the id of the view to fill.
 */
public interface ZonesCallback
{
    void onZonesLoaded(ApiGetAllZones zone, int renderOk, int targetViewId);
}
