/*
 * Receives location fixes through LocationTracker and copies each non-null one into the TaxiTAapp
 * instance's geoPoint field after the base class has handled it.
 */
package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Used to store user position into TaxiApp
 *
 */
final class ApiLocationListener extends LocationTracker
{
    final ApiService service;
    final TaxiTAapp app;
    ApiLocationListener(ApiService service, Context context, TaxiTAapp app)
    {
        super(context, -1L, 30000L, 0);
        this.service = service;
        this.app = app;
    }

    @Override
    public final void onLocation(ApiBaseCommon.ApiGeoPointExt geoPoint)
    {
        super.onLocation(geoPoint);
        // A null fix is ignored, so the app keeps the last known point instead of losing it.
        if (geoPoint != null)
            app.geoPoint = geoPoint;
    }
}
