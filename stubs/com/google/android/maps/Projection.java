/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had: turns
 * points into view pixels and back.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

    /** Pixel of the point in the map view; fills out, or a new Point when out is null. */
    Point toPixels(GeoPoint in, Point out);

    /** Point under the view pixel x, y. */
    GeoPoint fromPixels(int x, int y);
}
