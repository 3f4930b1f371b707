/*
 * Tracks device location through LocationManager and keeps the best fix seen in lastLocation,
 * lastLocationTime and lastPoint. startListening registers a ProviderListener for the providers
 * selected by providerMask and arms a TimeoutTask. The listener filters fixes through
 * isBetterLocation and writes per-provider states into providerStates, which getState folds into
 * one value. Subclasses react by overriding onLocation, onTimeout and onProviderStateChanged,
 * which the listener and timeout task call only while notifyEnabled is true. Static helpers pick
 * the best last known fix for callers that have no tracker.
 */
package cz.quatano.android.taxi.lib.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

import java.util.HashMap;
import java.util.Iterator;

public class LocationTracker
{
    static final String TAG;
    private boolean listening;
    private final Handler handler;
    public final TimeoutTask timeoutTask;
    /**
     * Maps a provider name to its state: 0 available, 1 disabled, 2 out of service, as written by
     * ProviderListener.
     */
    final HashMap<String, Integer> providerStates;
    private final LocationListener listener;
    private final LocationManager locationManager;
    /**
     * Bit 0x1 selects the network provider and bit 0x2 the GPS provider; the constructor fixes it
     * at 2, so only GPS is used.
     */
    private final int providerMask;
    /**
     * Delay after startListening before TimeoutTask runs; zero or a negative value means the task
     * is never posted.
     */
    private final long timeoutMillis;
    public final long maxAgeMillis;
    private final int minDistance;
    public boolean notifyEnabled;
    public boolean rejectNoAccuracy;
    public final float maxAccuracy;
    public Location lastLocation;
    /**
     * elapsedRealtime at which lastLocation was accepted; 0 when the fix came from the
     * constructor's seed.
     */
    public long lastLocationTime;
    public ApiBaseCommon.ApiGeoPointExt lastPoint;
    
    static {
        TAG = LocationTracker.class.getSimpleName();
    }
    
    /**
     * Hook run by TimeoutTask once the timeout elapses while notifyEnabled is set; it does nothing
     * here.
     */
    public void onTimeout() {
    }
    
    /**
     * Hook that receives the new getState value whenever a provider event changes it; it does
     * nothing here.
     */
    public void onProviderStateChanged(final int n) {
    }
    
    /**
     * Every selected provider starts at state 0, so getState reports available until the listener
     * records otherwise.
     */
    private void resetProviderStates() {
        this.providerStates.clear();
        if ((this.providerMask & 0x1) != 0x0) {
            Logger.debug(LocationTracker.TAG, "clearProviderStates - put network");
            this.providerStates.put("network", 0);
        }
        if ((this.providerMask & 0x2) != 0x0) {
            this.providerStates.put("gps", 0);
        }
    }
    
    /**
     * Hook called by ProviderListener with each accepted fix while notifyEnabled is set;
     * LocationUpdater overrides it.
     */
    public void onLocation(final ApiBaseCommon.ApiGeoPointExt apiBaseCommon$ApiGeoPointExt) {
        final ApiBaseCommon.ApiGeoPoint point = apiBaseCommon$ApiGeoPointExt.point;
    }
    
    // 0 if any provider is available, otherwise 2 if any is out of service, otherwise 1
    public final int getState() {
        // Trace: values {2, 1} give 2, values {1, 0} stop at 0, and an empty map returns 1. A
        // value outside 0 to 2 throws.
        final Iterator<Integer> iterator = this.providerStates.values().iterator();
        int int1 = 1;
        while (iterator.hasNext()) {
            switch (iterator.next()) {
                case 0: {
                    int1 = 0;
                    break;
                }
                case 1: {
                    continue;
                }
                case 2: {
                    int1 = 2;
                    continue;
                }
                default: {
                    throw new RuntimeException("Not implemented");
                }
            }
            break;
        }
        return int1;
    }
    
    public final void startListening() {
        if (!this.listening) {
            Logger.debug(LocationTracker.TAG, "startListening - started  = false");
            this.listening = true;
            if (this.notifyEnabled) {
                // The pending timeout is removed and posted again, so each start gets a full
                // timeoutMillis window.
                final TimeoutTask timeoutTask = this.timeoutTask;
                timeoutTask.cancel();
                if (timeoutTask.tracker.timeoutMillis > 0L) {
                    timeoutTask.handler.postDelayed((Runnable)timeoutTask, timeoutTask.tracker.timeoutMillis);
                }
            }
            this.resetProviderStates();
            if ((this.providerMask & 0x1) != 0x0) {
                Logger.debug(LocationTracker.TAG, "providerType & TYPE_NETWORK) != 0");
                // A minimum time of 0 asks for updates as often as the provider gives them,
                // limited only by minDistance in metres.
                this.locationManager.requestLocationUpdates("network", 0L, (float)this.minDistance, this.listener);
            }
            if ((this.providerMask & 0x2) != 0x0) {
                // getProviders(false) also lists disabled providers, so GPS updates are requested
                // whenever the device has a GPS provider at all, even when it is switched off.
                final Iterator<String> iterator = this.locationManager.getProviders(false).iterator();
                boolean b = false;
                while (iterator.hasNext()) {
                    if (iterator.next().equals("gps")) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    this.locationManager.requestLocationUpdates("gps", 0L, (float)this.minDistance, this.listener);
                }
            }
        }
    }
    
    public final void stopListening() {
        if (this.listening) {
            this.listening = false;
            this.locationManager.removeUpdates(this.listener);
            this.timeoutTask.cancel();
        }
    }
    
    public LocationTracker(final Context context, final long timeoutMillis, final long maxAgeMillis, final int minDistance) {
        this.handler = new Handler();
        this.timeoutTask = new TimeoutTask(this);
        this.providerStates = new HashMap<String, Integer>();
        this.listener = new ProviderListener(this);
        this.providerMask = 2;
        this.timeoutMillis = timeoutMillis;
        this.maxAgeMillis = maxAgeMillis;
        this.minDistance = minDistance;
        this.rejectNoAccuracy = true;
        this.maxAccuracy = 60.0f;
        this.notifyEnabled = true;
        this.locationManager = (LocationManager)context.getSystemService("location");
        this.resetProviderStates();
        // Only a tracker with no age limit seeds lastLocation from the last known GPS fix, using
        // the default 60 m accuracy limit; lastPoint keeps the fix's own time.
        if (maxAgeMillis == Long.MAX_VALUE) {
            this.lastLocation = getBestLocation(this.locationManager, 2, maxAgeMillis, true, 60.0f);
            this.lastLocationTime = 0L;
            this.lastPoint = this.lastLocation != null
                    ? new ApiBaseCommon.ApiGeoPointExt(new ApiBaseCommon.ApiGeoPoint(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()), this.lastLocation.getTime(), (int)this.lastLocation.getSpeed())
                    : null;
        }
    }
    
    /**
     * Network is checked first, and GPS replaces it only if isBetterLocation prefers it. The
     * current clock is passed as the fix time, so the age that isAcceptable computes is about
     * zero.
     */
    private static Location getBestLocation(final LocationManager locationManager, final int providerMask, final long maxAgeMillis, final boolean rejectNoAccuracy, final float maxAccuracy) {
        Location location = null;
        if ((providerMask & 0x1) != 0x0) {
            final Location lastKnownLocation = locationManager.getLastKnownLocation("network");
            if (isBetterLocation(lastKnownLocation, SystemClock.elapsedRealtime(), null, maxAgeMillis, rejectNoAccuracy, maxAccuracy)) {
                location = lastKnownLocation;
            }
        }
        if ((providerMask & 0x2) != 0x0) {
            final Location lastKnownLocation2 = locationManager.getLastKnownLocation("gps");
            if (isBetterLocation(lastKnownLocation2, SystemClock.elapsedRealtime(), location, maxAgeMillis, rejectNoAccuracy, maxAccuracy)) {
                location = lastKnownLocation2;
            }
        }
        return location;
    }
    
    /**
     * Fixes more than 120000 ms apart by getTime are decided on time alone. Otherwise a fix wins
     * if it is more accurate, if it is newer and not less accurate, or if it is newer, at most 200
     * m less accurate and from the same provider. Example: a fix 30 s newer with accuracy 15
     * against 10 gives a delta of 5, so it wins only against a fix from the same provider.
     */
    public static boolean isBetterLocation(final Location location, final long locationElapsedRealtime, final Location currentBest, final long maxAgeMillis, final boolean rejectNoAccuracy, final float maxAccuracy) {
        if (!isAcceptable(location, locationElapsedRealtime, maxAgeMillis, rejectNoAccuracy, maxAccuracy)) {
            return false;
        }
        if (currentBest == null) {
            return true;
        }
        final long timeDelta = location.getTime() - currentBest.getTime();
        final boolean significantlyNewer = timeDelta > 120000L;
        final boolean significantlyOlder = timeDelta < -120000L;
        final boolean newer = timeDelta > 0L;
        if (significantlyNewer) {
            return true;
        }
        if (significantlyOlder) {
            return false;
        }
        // The difference is truncated to int, so 10.4 against 10.0 gives 0 and counts as neither
        // more nor less accurate.
        final int accuracyDelta = (int)(location.getAccuracy() - currentBest.getAccuracy());
        final boolean lessAccurate = accuracyDelta > 0;
        final boolean moreAccurate = accuracyDelta < 0;
        final boolean muchLessAccurate = accuracyDelta > 200;
        final boolean nullSafeEquals = ObjectUtils.nullSafeEquals(location.getProvider(), currentBest.getProvider());
        if (moreAccurate) {
            return true;
        }
        if (newer && !lessAccurate) {
            return true;
        }
        return newer && !muchLessAccurate && nullSafeEquals;
    }
    
    /**
     * Age is measured from locationElapsedRealtime, not from the fix's own timestamp. A fix passes if it is non-null,
     * its age is at most maxAgeMillis, it has an accuracy unless rejectNoAccuracy is false, and its accuracy is strictly
     * below maxAccuracy. A fix without accuracy reports 0.0.
     */
    public static boolean isAcceptable(final Location location, final long locationElapsedRealtime, final long maxAgeMillis, final boolean rejectNoAccuracy, final float maxAccuracy) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        long age = 0L;
        if (location != null) {
            age = elapsedRealtime - locationElapsedRealtime;
            Logger.debug(LocationTracker.TAG, "isAcceptableLocation - age: " + age + ", maxLocationAgeMillis: " + maxAgeMillis + ", currElapsedRealtime = " + elapsedRealtime + ", locElapsedRealtime" + locationElapsedRealtime);
        }
        if (location != null) {
            if (location.hasAccuracy()) {
                Logger.debug(LocationTracker.TAG, "location != null - getAccuracy = " + location.getAccuracy());
            }
            else {
                Logger.debug(LocationTracker.TAG, "location != null - hasAccurency = false");
            }
        }
        Logger.debug(LocationTracker.TAG, "isAcceptableLocation - age: " + (location != null && age <= maxAgeMillis && (location.hasAccuracy() || !rejectNoAccuracy) && location.getAccuracy() < maxAccuracy));
        return location != null && age <= maxAgeMillis && (location.hasAccuracy() || !rejectNoAccuracy) && location.getAccuracy() < maxAccuracy;
    }
    
    /**
     * Returns only the latitude and longitude of the best last known fix, or null when there is
     * none.
     */
    public static ApiBaseCommon.ApiGeoPoint getLastPoint(final Context context) {
        final Location lastLocation = getLastLocation(context);
        if (lastLocation == null) {
            return null;
        }
        return new ApiBaseCommon.ApiGeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
    }
    
    public static ApiBaseCommon.ApiGeoPointExt getLastPointExt(final Context context) {
        final Location lastLocation = getLastLocation(context);
        if (lastLocation == null) {
            return null;
        }
        // Unlike the constructor's seed, the time is set to 0 here; speed is truncated to an int.
        return new ApiBaseCommon.ApiGeoPointExt(new ApiBaseCommon.ApiGeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()), 0L, (int)lastLocation.getSpeed());
    }
    
    private static Location getLastLocation(final Context context) {
        final LocationManager locationManager = (LocationManager)context.getSystemService("location");
        // Mask 3 checks both providers with no age limit, accepts fixes without accuracy and
        // allows any accuracy below Float.MAX_VALUE.
        return getBestLocation(locationManager, 3, Long.MAX_VALUE, false, Float.MAX_VALUE);
    }
}
