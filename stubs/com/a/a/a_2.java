/*
 * Stand-in for an obfuscated balloon item overlay library (com.a.a), which can't be had: an
 * ItemizedOverlay of the Maps stand-in that opens a balloon view (e) over the tapped item, as a
 * child of the map view placed at the item's point.
 */
package com.a.a;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

public abstract class a_2 extends ItemizedOverlay<OverlayItem> {

    /** Set while a balloon is being opened; balloons are then not to be closed. */
    public static boolean e;

    /** The map the balloons open on. */
    public final MapView a;
    /** Pixels between an item's point and the bottom of its balloon. */
    public int b;
    /** Whether a tapped item is brought to the map's centre. */
    public boolean d = true;
    /** The balloon view, made on first use. */
    protected e f;
    /** Whether a tap on the balloon that a(int, OverlayItem) leaves unhandled closes it. */
    public boolean g = true;
    /** Whether the shadow pass draws the markers' shadows. */
    private boolean shadows;

    public a_2(Drawable defaultMarker, MapView mapView) {
        super(defaultMarker);
        this.a = mapView;
        // By default the balloon stands on the top of the marker.
        this.b = defaultMarker == null ? 0 : Math.max(0, -defaultMarker.getBounds().top);
    }

    /** Makes a new balloon view; overridden for balloons of another kind. */
    protected e e() {
        return new e(a.getContext(), b);
    }

    /** The balloon view, made by e() on first use. */
    protected e a() {
        if (f == null) {
            f = e();
        }
        return f;
    }

    /** Opens the balloon over the item at index, filled with that item. */
    protected void a(int index) {
        setLastFocusedIndex(index);
        OverlayItem item = getItem(index);
        e balloon = a();
        balloon.show(this, index, item);
        MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, 0);
        if (balloon.getParent() == null) {
            a.addView(balloon, params);
        } else {
            balloon.setLayoutParams(params);
        }
        balloon.setVisibility(View.VISIBLE);
    }

    /** A tap on the open balloon of the item; returns whether it was handled. */
    protected boolean a(int index, OverlayItem item) {
        return false;
    }

    /** Closes the balloons of the other balloon overlays on the map. */
    protected void a(MapView mapView) {
        for (Overlay overlay : mapView.getOverlays()) {
            if (overlay instanceof a_2 && overlay != this) {
                ((a_2) overlay).b();
            }
        }
    }

    /** Sets whether the shadow pass draws the markers' shadows. */
    protected void a(boolean shadows) {
        this.shadows = shadows;
    }

    /** Closes the balloon. */
    public void b() {
        if (f != null) {
            f.setVisibility(View.GONE);
        }
        setLastFocusedIndex(-1);
    }

    /** Takes the items anew from createItem and size. */
    public void d() {
        populate();
    }

    @Override
    protected boolean onTap(int index) {
        e = true;
        try {
            a(index);
        } finally {
            e = false;
        }
        if (d) {
            a.getController().animateTo(getItem(index).getPoint());
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow || shadows) {
            super.draw(canvas, mapView, shadow);
        }
    }
}
