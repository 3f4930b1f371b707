package cz.quatano.android.taxi.ta.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.lib.common.RouteRenderer;
import cz.quatano.android.taxi.lib.overlay.ItemOverlay;
import cz.quatano.android.taxi.ta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen start & finish points overlay.
 */
public class PointsOverlay extends ItemOverlay {

    // Class constants
    private static final String TAG = PointsOverlay.class.getSimpleName();

	/**
	 * Holds startPlace, then finishPlace, skipping nulls. It is rebuilt by d() and indexed by
	 * createItem and size.
	 */
	private final List items;
	
	// Instance attributes
	public final boolean isStart;
	public final Drawable finishPin;
	public PlaceOverlayItem startPlace;
	public PlaceOverlayItem finishPlace;

    // Projection of the map view
    Projection projection;
	
	// For drawing the route
	private final Paint routePaint;
	
	// The current position circle
	private Paint circleFillPaint;
	private Paint circleStrokePaint;
	
	// For centering
	private int minLatE6, minLonE6, maxLatE6, maxLonE6;
	
	// Bounds around the start place
    private GeoPoint maxPoint;
    private GeoPoint minPoint;
    /**
     * Not drawn here, but d() widens the zoom bounds to include it when set. Call d() after
     * changing it.
     */
    public ApiBaseCommon.ApiGeoPoint currentPosition;

    // Random offset between -2000 and 2000
    public static int randomOffset() {
        // Math.random() is below 1.0, so the cast gives 0..4000 and the result spans -2000..2000
        // inclusive.
        return ((int) (Math.random() * 4001.0)) - 2000;
    }

    /**
	 * Creates a new points overlay.
	 * 
	 * @param mapView
	 * 		the map view to add the overlay to
	 * @param isStart
	 * 		true if this overlay carries start point, or false for end point
	 */
	public PointsOverlay(MapView mapView, boolean isStart) {
		// Overlays that don't carry the start point get the blank drawable as their default
		// marker.
		super(setPinBounds(mapView.getContext(), mapView.getResources().getDrawable(isStart ? R.drawable.map_pin_start_green : R.drawable.blank)), mapView);
		items = new ArrayList();

        ((com.a.a.a_2) this).d = false;
        super.g = false;
        a(true);
        ((com.a.a.a_2) this).b = DimenUtils.dpToPx(mapView.getContext(), 27.0F);

        // Captured once here. draw() fetches a fresh projection instead of using this one.
        projection = mapView.getProjection();
		this.isStart = isStart;
		finishPin = setPinBounds(mapView.getContext(), mapView.getResources().getDrawable(R.drawable.map_pin_finish_red));		

		// Initialize routePaint
        routePaint = new Paint();
        // The width is 4 dp converted to pixels. STROKE style draws the route as a line rather
        // than a filled shape.
        routePaint.setStrokeWidth(DimenUtils.dpToPx(mapView.getContext(), 4.0F));
        routePaint.setAntiAlias(true);
        routePaint.setStyle(Paint.Style.STROKE);
        routePaint.setColor(mapView.getContext().getResources().getColor(R.color.route_real_color));

		// Initialize this overlay		
		d();
	}
	
	// Sets bounds for the pin
	private static Drawable setPinBounds(Context context, Drawable pin) {
        // The anchor (0,0) sits at the pin's horizontal middle, bottomShadow pixels above its
        // bottom edge. For example, a 40x60 px pin with a 10 px shadow gets bounds (-20, -50, 20,
        // 10). The drawable passed in is changed and returned.
        int bottomShadow = DimenUtils.dpToPx(context, 5.0F);
        pin.setBounds(-(pin.getIntrinsicWidth() / 2), -(pin.getIntrinsicHeight() - bottomShadow), pin.getIntrinsicWidth() / 2, bottomShadow);
        return pin;
	}

	
	// ItemOverlay protected methods
	
	@Override
	protected OverlayItem createItem(int pos) {
		// pos follows the order of items, so 0 is the start place whenever one is set.
		return (PlaceOverlayItem) items.get(pos);
	}

	/**
	 * Rebuilds items and the zoom bounds from startPlace, finishPlace and currentPosition. Call it
	 * after changing any of them.
	 */
	@Override
	public final void d() {
		// First rebuild the list of items
		items.clear();
		if (startPlace != null) {
			items.add(startPlace);
		}
		if (finishPlace != null) {
			items.add(finishPlace);
		}
		
		// Then calculate boundaries to zoom in on
		minLatE6 = minLonE6 = Integer.MAX_VALUE;
		// These are sentinels. Any real coordinate replaces them at the first min or max; with no
		// points they stay unchanged.
		maxLatE6 = maxLonE6 = Integer.MIN_VALUE;
		for (PlaceOverlayItem item : (List<PlaceOverlayItem>) items) {
			minLatE6 = Math.min(item.getPoint().getLatitudeE6(), minLatE6);
			minLonE6 = Math.min(item.getPoint().getLongitudeE6(), minLonE6);
			maxLatE6 = Math.max(item.getPoint().getLatitudeE6(), maxLatE6);
			maxLonE6 = Math.max(item.getPoint().getLongitudeE6(), maxLonE6);
		}

        if (currentPosition != null) {
            minLatE6 = Math.min(currentPosition.getLatitudeE6(), minLatE6);
            minLonE6 = Math.min(currentPosition.getLongitudeE6(), minLonE6);
            maxLatE6 = Math.max(currentPosition.getLatitudeE6(), maxLatE6);
            maxLonE6 = Math.max(currentPosition.getLongitudeE6(), maxLonE6);
        }
		
		// On the finish overlay, the bounds keep at least 4000 E6 (0.004 degrees) around the start
		// place on each side. A start at latitude 50,000,000 widens them to at least
		// 49,996,000..50,004,000.
		if (!isStart && startPlace != null) {
            // Extend the bounds around the start place
            maxPoint = new GeoPoint(startPlace.getPoint().getLatitudeE6() + 4000, startPlace.getPoint().getLongitudeE6() + 4000);
            minPoint = new GeoPoint(startPlace.getPoint().getLatitudeE6() - 4000, startPlace.getPoint().getLongitudeE6() - 4000);

            minLatE6 = Math.min(minPoint.getLatitudeE6(), minLatE6);
            minLonE6 = Math.min(minPoint.getLongitudeE6(), minLonE6);
            maxLatE6 = Math.max(maxPoint.getLatitudeE6(), maxLatE6);
            maxLonE6 = Math.max(maxPoint.getLongitudeE6(), maxLonE6);
		}
		
		// Add margin for bigger items
		if (minLatE6 != Integer.MAX_VALUE || minLonE6 != Integer.MAX_VALUE || maxLatE6 != Integer.MIN_VALUE || maxLonE6 != Integer.MIN_VALUE) {
			minLatE6 -= 40;
			minLonE6 -= 40;
			maxLatE6 += 40;
			maxLonE6 += 40;
		}
		
		// Let superclass deal with them
		super.d();
	}
	
	/**
	 * Draw order sets the layering: the route first, then the start circle, then pins and tooltip
	 * from the superclass on top.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Don't draw route on the shadows layer
        if (!shadow && finishPlace != null && finishPlace.directions != null && finishPlace.directions.isSuccess() && finishPlace.directions.hasEndPlace() && finishPlace.directions.points.size() > 1) {

            // Draw route if we got some
            if (isStart) {
                // Only the start overlay draws the route, though the checks read finishPlace. It
                // needs successful directions with an end place and at least two points, and the
                // shadow pass is skipped.
                RouteRenderer.drawRoute(canvas, mapView, finishPlace.directions.points, routePaint);
            }
		}

        if (!isStart && startPlace != null) {
            // Fetched on each draw, so the circle follows the current map position rather than the
            // projection captured in the constructor.
            Projection projection = mapView.getProjection();
            Point point = new Point();
            projection.toPixels(startPlace.getPoint(), point);
            // The radius is in raw pixels, not converted from dp like the other sizes here.
            int radiusDistance = 80;

            // Draw filling circle
            if (circleFillPaint == null) {
                // Paints are created on first use and reused on every later frame.
                circleFillPaint = new Paint();
                circleFillPaint.setColor(Color.GREEN);
                // setAlpha must come after setColor, which also sets alpha. 50 of 255 is about 20%
                // opacity.
                circleFillPaint.setAlpha(50);
                circleFillPaint.setAntiAlias(true);
                circleFillPaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawCircle(point.x, point.y, radiusDistance, circleFillPaint);

            // Draw stroke of circle
            if (circleStrokePaint == null) {
                circleStrokePaint = new Paint();
                circleStrokePaint.setColor(Color.GRAY);
                circleStrokePaint.setAlpha(255);
                circleStrokePaint.setAntiAlias(true);
                circleStrokePaint.setStyle(Paint.Style.STROKE);
                circleStrokePaint.setStrokeWidth(2);
            }
            // The outline is drawn after the fill so it stays on top.
            canvas.drawCircle(point.x, point.y, radiusDistance, circleStrokePaint);
        }

		// And then draw points and tooltip as usual
		super.draw(canvas, mapView, shadow);
	}
	
	
	// Getters
	
	/**
	 * Gets this points' overlay center (approximately - it actually only
	 * calculates the average of boundaries).
	 * 
	 * @return
	 * 		the center
	 */
	public GeoPoint getCenter() {
		// Integer average of the bounds, truncated toward zero: 49,999,960 and 50,000,040 give
		// 50,000,000. E6 coordinates stay within ±180,000,000, so the sum fits in an int. With no
		// points, the sentinels give (MAX + MIN) / 2 = 0.
		return new GeoPoint((maxLatE6 + minLatE6) / 2, (maxLonE6 + minLonE6) / 2);
	}

	/**
	 * Gets this points' overlay region latitude span.
	 * 
	 * @return
	 * 		the span in E6 format
	 */
	public int getLatSpanE6() {
		// For example, bounds of 49,999,960 and 50,000,040 give 80.
		return Math.abs(minLatE6 - maxLatE6);
	}

	/**
	 * Gets this points' overlay region longitude span.
	 * 
	 * @return
	 * 		the span in E6 format
	 */
	public int getLonSpanE6() {
		return Math.abs(minLonE6 - maxLonE6);
	}

    @Override
    public int size() {
        // Kept in step with items, which createItem indexes.
        return items.size();
    }
}
