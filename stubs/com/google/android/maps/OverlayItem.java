/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had: one item
 * of an ItemizedOverlay.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** The item's own marker, drawn instead of the overlay's default one; its bounds place it. */
    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    /** The item's own marker, or null for the overlay's default. */
    public Drawable getMarker(int stateBitset) {
        // stateBitset is ignored here; the Maps add-on first sets the marker drawable's state from
        // it.
        return mMarker;
    }
}
