/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which can't be had. A map view
 * without tiles: it keeps its centre and zoom level, projects with Web-Mercator maths
 * (256 << zoom pixels around the world), draws its overlays over a plain background, pans on
 * drags and offers taps to its overlays, top one first. Child views with MapView.LayoutParams are
 * placed at their map point.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    /** Web-Mercator stops at this latitude. */
    private static final double MAX_LATITUDE = 85.05112878;
    private static final int BACKGROUND = 0xFFEDEAE2;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new MercatorProjection();
    private double centerLat;
    private double centerLon;
    private int zoomLevel = MIN_ZOOM;
    /** A zoomToSpan asked for before the view had a size, applied once it has one. */
    private int[] pendingSpan;
    private boolean traffic;
    private ZoomControls zoomControls;
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        // Unlike the real MapView, which throws IllegalArgumentException unless its context is a
        // MapActivity, this stub accepts any Context.
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * apiKey is ignored here, while the real MapView needs the key to fetch its map tiles; this
     * stub draws no tiles at all.
     */
    public MapView(Context context, String apiKey) {
        this(context, null, 0);
    }

    public final List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint((int) Math.round(centerLat * 1E6), (int) Math.round(centerLon * 1E6));
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /** Latitude seen between the view's top and bottom edge, in micro-degrees. */
    public int getLatitudeSpan() {
        return latitudeSpan(zoomLevel);
    }

    /** Longitude seen between the view's left and right edge, in micro-degrees. */
    public int getLongitudeSpan() {
        return (int) Math.round(getWidth() * 360E6 / worldSize(zoomLevel));
    }

    /**
     * The flag is only stored and nothing is drawn from it, whereas the real setTraffic shows a
     * traffic layer on the map.
     */
    public void setTraffic(boolean on) {
        traffic = on;
    }

    /** Zoom buttons driving this map, made on first request; the caller places them. */
    public View getZoomControls() {
        if (zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.zoomIn();
                }
            });
            zoomControls.setOnZoomOutClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.zoomOut();
                }
            });
        }
        return zoomControls;
    }

    void moveTo(int latitudeE6, int longitudeE6) {
        centerLat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitudeE6 / 1E6));
        centerLon = wrapLongitude(longitudeE6 / 1E6);
        changed();
    }

    int zoomTo(int level) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        changed();
        return zoomLevel;
    }

    void zoomToSpan(int latSpanE6, int lonSpanE6) {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingSpan = new int[] {latSpanE6, lonSpanE6};
            return;
        }
        int level = MAX_ZOOM;
        while (level > MIN_ZOOM && (latitudeSpan(level) < Math.abs(latSpanE6)
                || getWidth() * 360E6 / worldSize(level) < Math.abs(lonSpanE6))) {
            level--;
        }
        zoomTo(level);
    }

    private void changed() {
        requestLayout();
        invalidate();
    }

    private int latitudeSpan(int level) {
        double world = worldSize(level);
        double cy = latToY(centerLat, world);
        double top = yToLat(Math.max(0, cy - getHeight() / 2.0), world);
        double bottom = yToLat(Math.min(world, cy + getHeight() / 2.0), world);
        return (int) Math.round((top - bottom) * 1E6);
    }

    private static double worldSize(int level) {
        return 256.0 * (1L << level);
    }

    private static double lonToX(double lon, double world) {
        return (lon + 180.0) / 360.0 * world;
    }

    private static double latToY(double lat, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private static double yToLat(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / world)));
    }

    private static double wrapLongitude(double lon) {
        double wrapped = ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        return wrapped;
    }

    private final class MercatorProjection implements Projection {

        @Override
        public Point toPixels(GeoPoint in, Point out) {
            Point result = out != null ? out : new Point();
            double world = worldSize(zoomLevel);
            double dx = lonToX(in.getLongitudeE6() / 1E6, world) - lonToX(centerLon, world);
            // The shorter way round the world.
            if (dx > world / 2) {
                dx -= world;
            } else if (dx < -world / 2) {
                dx += world;
            }
            double dy = latToY(in.getLatitudeE6() / 1E6, world) - latToY(centerLat, world);
            result.x = (int) Math.round(getWidth() / 2.0 + dx);
            result.y = (int) Math.round(getHeight() / 2.0 + dy);
            return result;
        }

        @Override
        public GeoPoint fromPixels(int x, int y) {
            double world = worldSize(zoomLevel);
            double wx = lonToX(centerLon, world) + x - getWidth() / 2.0;
            double wy = Math.max(0, Math.min(world, latToY(centerLat, world) + y - getHeight() / 2.0));
            double lon = wrapLongitude(wx / world * 360.0 - 180.0);
            return new GeoPoint((int) Math.round(yToLat(wy, world) * 1E6), (int) Math.round(lon * 1E6));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingSpan != null && w > 0 && h > 0) {
            int[] span = pendingSpan;
            pendingSpan = null;
            zoomToSpan(span[0], span[1]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point point = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                projection.toPixels(params.point, point);
                int left = point.x - w / 2 + params.x;
                int top = point.y - h + params.y;
                child.layout(left, top, left + w, top + h);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - event.getX();
                float dy = lastY - event.getY();
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    controller.setCenter(projection.fromPixels(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy)));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    GeoPoint tapped = projection.fromPixels(Math.round(event.getX()), Math.round(event.getY()));
                    List<Overlay> layers = new ArrayList<Overlay>(overlays);
                    for (int i = layers.size() - 1; i >= 0; i--) {
                        if (layers.get(i).onTap(tapped, this)) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Places a child view with its bottom centre at a map point, shifted by x, y pixels. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int x;
        public int y;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
        }
    }
}
