/*
 * Receives LocationManager callbacks on behalf of one LocationTracker. Each fix passes through
 * isBetterLocation and, if accepted, is written to the tracker's lastLocation, lastLocationTime
 * and lastPoint. Provider enable, disable and status events update the tracker's shared
 * providerStates map. For each such event, getState is compared before and after the update, and
 * onProviderStateChanged is called only when the value changed and notifyEnabled is set.
 */
package cz.quatano.android.taxi.lib.common;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

final class ProviderListener implements LocationListener
{
    final LocationTracker tracker;
    
    public final void onLocationChanged(final Location location) {
        Logger.debug(LocationTracker.TAG, "onLocationChanged: " + location.getLatitude() + " " + location.getLongitude());
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // The fix is stamped with the current elapsedRealtime, so the age check inside
        // isAcceptable sees an age of about zero.
        if (LocationTracker.isBetterLocation(location, elapsedRealtime, this.tracker.lastLocation, this.tracker.maxAgeMillis, this.tracker.rejectNoAccuracy, this.tracker.maxAccuracy)) {
            Logger.debug(LocationTracker.TAG, "onLocationChanged: passed check");
            this.tracker.lastLocation = location;
            this.tracker.lastLocationTime = elapsedRealtime;
            // The point's time is the elapsedRealtime stamp, not the fix's own time, and the speed
            // is truncated to an int.
            this.tracker.lastPoint = new ApiBaseCommon.ApiGeoPointExt(new ApiBaseCommon.ApiGeoPoint(location.getLatitude(), location.getLongitude()), elapsedRealtime, (int)location.getSpeed());
            if (this.tracker.notifyEnabled) {
                this.tracker.onLocation(this.tracker.lastPoint);
            }
        }
    }
    
    public final void onProviderDisabled(final String s) {
        final int state = this.tracker.getState();
        // A disabled provider is marked 1 even if it was not in the map before.
        this.tracker.providerStates.put(s, 1);
        final int state2 = this.tracker.getState();
        if (state != state2 && this.tracker.notifyEnabled) {
            this.tracker.onProviderStateChanged(state2);
        }
    }
    
    public final void onProviderEnabled(final String s) {
        // Only a provider currently recorded as disabled (1) is switched back to 0; the comparison
        // unboxes the map value, so the provider must already be in providerStates.
        if (this.tracker.providerStates.get(s) == 1) {
            final int state = this.tracker.getState();
            this.tracker.providerStates.put(s, 0);
            final int state2 = this.tracker.getState();
            if (state != state2 && this.tracker.notifyEnabled) {
                this.tracker.onProviderStateChanged(state2);
            }
        }
    }
    
    public final void onStatusChanged(final String s, final int n, final Bundle bundle) {
        final int state = this.tracker.getState();
        // Status 2 (AVAILABLE) maps to state 0 and status 0 (OUT_OF_SERVICE) maps to state 2;
        // status 1 leaves the map unchanged. Example: with only GPS tracked, status 0 moves
        // getState from 0 to 2, and 2 is reported.
        switch (n) {
            case 2: {
                this.tracker.providerStates.put(s, 0);
                break;
            }
            case 0: {
                this.tracker.providerStates.put(s, 2);
                break;
            }
        }
        final int state2 = this.tracker.getState();
        if (state != state2 && this.tracker.notifyEnabled) {
            this.tracker.onProviderStateChanged(state2);
        }
    }
    
    ProviderListener(final LocationTracker tracker) {
        this.tracker = tracker;
    }
}
