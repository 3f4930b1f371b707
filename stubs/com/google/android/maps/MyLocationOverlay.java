/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had: an overlay
 * that follows the device's location from the LocationManager, starting from the one it knows
 * already, and draws it as a dot.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {

    private final MapView mapView;
    private final LocationManager locationManager;
    private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Location lastFix;
    private Paint paint;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts listening to every provider the device has, enabled or not. A position the device
     * knows already is taken at once as the first fix, and the runnables waiting for it run then.
     */
    public boolean enableMyLocation() {
        boolean any = false;
        Location known = null;
        for (String provider : locationManager.getProviders(false)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                any = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (known == null || last.getTime() > known.getTime())) {
                    known = last;
                }
            }
        }
        if (lastFix == null && known != null) {
            // The first fix is known already, so what waits for it runs now.
            lastFix = known;
            for (Runnable runnable : firstFixRunnables) {
                runnable.run();
            }
            firstFixRunnables.clear();
            mapView.postInvalidate();
        }
        return any;
    }

    public void disableMyLocation() {
        locationManager.removeUpdates(this);
    }

    /** The last fix, or null before the first one. */
    public GeoPoint getMyLocation() {
        return lastFix == null ? null
                : new GeoPoint((int) Math.round(lastFix.getLatitude() * 1E6), (int) Math.round(lastFix.getLongitude() * 1E6));
    }

    /** Runs the runnable on the main thread at the first fix, or soon when there is one already. */
    public boolean runOnFirstFix(Runnable runnable) {
        if (lastFix != null) {
            // The Maps add-on runs first-fix runnables on a thread of its own; this stub posts
            // them to the main looper, and enableMyLocation runs the ones already queued at once
            // on its caller's thread.
            handler.post(runnable);
            return true;
        }
        firstFixRunnables.add(runnable);
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastFix = location;
        for (Runnable runnable : firstFixRunnables) {
            handler.post(runnable);
        }
        firstFixRunnables.clear();
        mapView.postInvalidate();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow && lastFix != null) {
            drawMyLocation(canvas, mapView, lastFix, getMyLocation(), SystemClock.uptimeMillis());
        }
    }

    /** Draws a blue dot inside a light circle of the fix's accuracy. */
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        Point point = mapView.getProjection().toPixels(myLocation, null);
        if (lastFix.hasAccuracy()) {
            Point edge = mapView.getProjection().toPixels(new GeoPoint(myLocation.getLatitudeE6(),
                    myLocation.getLongitudeE6() + (int) Math.round(lastFix.getAccuracy() / (111320.0 * Math.cos(Math.toRadians(lastFix.getLatitude()))) * 1E6)), null);
            paint.setColor(0x302080FF);
            canvas.drawCircle(point.x, point.y, Math.abs(edge.x - point.x), paint);
        }
        paint.setColor(Color.rgb(32, 128, 255));
        canvas.drawCircle(point.x, point.y, 8f, paint);
    }
}
