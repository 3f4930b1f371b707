/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had: an overlay
 * of marker items. Each item's marker (its own, or the default one) is drawn with its bounds
 * around the item's pixel; a tap hits the topmost marker whose bounds, edges included, hold it.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private static final int SHADOW_COLOR = 0x60000000;

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private final Point point = new Point();
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Anchors the drawable's centre on the item's point. */
    protected static Drawable boundCenter(Drawable balloon) {
        balloon.setBounds(-balloon.getIntrinsicWidth() / 2, -balloon.getIntrinsicHeight() / 2,
                balloon.getIntrinsicWidth() / 2, balloon.getIntrinsicHeight() / 2);
        return balloon;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Takes the items from createItem for every index below size(). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
        if (lastFocusedIndex >= items.size()) {
            lastFocusedIndex = -1;
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    protected void setLastFocusedIndex(int lastFocusedIndex) {
        this.lastFocusedIndex = lastFocusedIndex;
    }

    public int getLastFocusedIndex() {
        return lastFocusedIndex;
    }

    private Drawable markerOf(Item item) {
        Drawable marker = item.getMarker(0);
        return marker != null ? marker : defaultMarker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Projection projection = mapView.getProjection();
        for (Item item : items) {
            Drawable marker = markerOf(item);
            if (marker == null) {
                continue;
            }
            projection.toPixels(item.getPoint(), point);
            canvas.save();
            canvas.translate(point.x, point.y);
            if (shadow) {
                // A flattened, slanted dark copy of the marker, lying on the ground behind it.
                canvas.skew(-0.9f, 0f);
                canvas.scale(1f, 0.5f);
                marker.setColorFilter(SHADOW_COLOR, PorterDuff.Mode.SRC_IN);
                marker.draw(canvas);
                marker.clearColorFilter();
            } else {
                marker.draw(canvas);
            }
            canvas.restore();
        }
    }

    /** Offers the tap to onTap(index) of the topmost item whose marker holds it. */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(p, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Drawable marker = markerOf(items.get(i));
            projection.toPixels(items.get(i).getPoint(), point);
            // Edges included: a marker standing on its point is hit by a tap on that point.
            if (marker != null && tap.x - point.x >= marker.getBounds().left && tap.x - point.x <= marker.getBounds().right
                    && tap.y - point.y >= marker.getBounds().top && tap.y - point.y <= marker.getBounds().bottom) {
                return onTap(i);
            }
        }
        return false;
    }

    /** An item was tapped; returns whether the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }
}
