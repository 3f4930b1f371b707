/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had: moves and
 * zooms its map view. Moves are made at once; "animated" moves run their callback afterwards.
 */
package com.google.android.maps;

import android.os.Handler;
import android.os.Looper;

public final class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Moves to the point; the runnable runs on the main thread once the move is done. */
    public void animateTo(GeoPoint point, Runnable whenDone) {
        setCenter(point);
        if (whenDone != null) {
            new Handler(Looper.getMainLooper()).post(whenDone);
        }
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            mapView.moveTo(point.getLatitudeE6(), point.getLongitudeE6());
        }
    }

    /** Returns the zoom level set, kept within 1..MapView.MAX_ZOOM. */
    public int setZoom(int zoomLevel) {
        return mapView.zoomTo(zoomLevel);
    }

    public boolean zoomIn() {
        return mapView.getZoomLevel() != mapView.zoomTo(mapView.getZoomLevel() + 1);
    }

    public boolean zoomOut() {
        return mapView.getZoomLevel() != mapView.zoomTo(mapView.getZoomLevel() - 1);
    }

    /** Zooms to the closest level at which both spans fit in the view; the centre stays. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.zoomToSpan(latSpanE6, lonSpanE6);
    }
}
