/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had: a layer
 * the map view draws over its background and offers taps to.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    /** Draws the layer; the map calls it with shadow true first, then with false. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when the tap at p was handled; the map then offers it to no lower layer. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
