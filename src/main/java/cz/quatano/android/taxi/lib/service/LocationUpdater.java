/*
 * LocationTracker subclass owned by TaxameterService2. It adds accepted GPS fixes to the shared
 * TaxameterDb values during a ride and reports provider state changes as local broadcasts. The
 * constructor passes no timeout, a 5000 ms age limit and a 5 m minimum distance.
 */
package cz.quatano.android.taxi.lib.service;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.db.TaxameterDb;
import cz.quatano.android.taxi.lib.db.TaxameterReceiver;
import cz.quatano.android.taxi.lib.db.TaxiState;

final class LocationUpdater extends LocationTracker
{
    final TaxameterService2 service;
    
    public final void onProviderStateChanged(final int n) {
        final LocalBroadcastManager instance = LocalBroadcastManager.getInstance((Context)this.service);
        // Tracker state 0 maps to intent code 0, while state 1 (disabled) maps to code 2 and state
        // 2 (out of service) maps to code 1.
        switch (n) {
            case 0: {
                instance.sendBroadcast(TaxameterReceiver.createStateIntent(0));
                break;
            }
            case 1: {
                instance.sendBroadcast(TaxameterReceiver.createStateIntent(2));
                break;
            }
            case 2: {
                instance.sendBroadcast(TaxameterReceiver.createStateIntent(1));
                break;
            }
        }
    }
    
    public final void onLocation(final ApiBaseCommon.ApiGeoPointExt apiBaseCommon$ApiGeoPointExt) {
        final TaxameterDb service = this.service.db;
        final TaxameterDb.TaxaValues values = service.values;
        boolean b = false;
        // Points and distance are recorded only in the RIDE state; the distance to the previous
        // last point is added before the new point is appended, so a point is never measured
        // against itself.
        if (values.state == TaxiState.RIDE) {
            if (values.getLastPoint() != null) {
                values.distance += values.getLastPoint().point.distanceTo(apiBaseCommon$ApiGeoPointExt.point);
            }
            values.points.add(apiBaseCommon$ApiGeoPointExt);
            values.updateSpeed();
            b = true;
        }
        if (b) {
            // Listeners of the db are notified only when a point was recorded.
            service.notifyChanged();
        }
    }
    
    LocationUpdater(final TaxameterService2 service, final Context context) {
        // A timeout of 0 means startListening never posts the timeout task, and an age limit other
        // than Long.MAX_VALUE skips seeding lastLocation.
        super(context, 0L, 5000L, 5);
        this.service = service;
    }
}
