package cz.quatano.android.taxi.ta.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.lib.common.RouteRenderer;
import cz.quatano.android.taxi.lib.overlay.ItemOverlay;
import cz.quatano.android.taxi.ta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay showing the start and end places of directions and the route between them.
 */
public final class RouteOverlay extends ItemOverlay {

	/**
	 * Holds computedRoute, then realRoute, skipping nulls. It is rebuilt by d().
	 */
	private final List items;

	private final Drawable finishPin;

	/**
	 * Holds the start place of the last directions, or null.
	 */
	private PlaceOverlayItem computedRoute;
	/**
	 * Holds the end place of the last directions together with those directions, or null.
	 */
	private PlaceOverlayItem realRoute;

	// For drawing the route
	private final Paint routePaint;

	// For centering
	private int minLatE6, minLonE6, maxLatE6, maxLonE6;

	public RouteOverlay(final MapView mapView, final int routeType) {
		super(setPinBounds(mapView.getContext(), mapView.getResources().getDrawable(R.drawable.map_pin_start_green)), mapView	);
		items = new ArrayList();

		((com.a.a.a_2) this).d = false;
		super.g = false;
		a(true);
		((com.a.a.a_2) this).b = DimenUtils.dpToPx(mapView.getContext(), 27.0F);

		finishPin = setPinBounds(mapView.getContext(), mapView.getResources().getDrawable(R.drawable.map_pin_finish_red));

		// Init routePaint
		routePaint = new Paint();
		routePaint.setStrokeWidth(DimenUtils.dpToPx(mapView.getContext(), 4.0F));
		routePaint.setAntiAlias(true);
		routePaint.setStyle(Paint.Style.STROKE);
		// routeType 0 picks the computed-route color; any other value picks the real-route color.
		routePaint.setColor(mapView.getContext().getResources().getColor((routeType == 0) ? R.color.route_computed_color : R.color.route_real_color));

		// Initialize this overlay
		d();
	}

	// Set bounds for the pin
	private static Drawable setPinBounds(final Context context, final Drawable pin) {
		final int bottomShadow = DimenUtils.dpToPx(context, 5.0F);
		// Same anchoring as in PointsOverlay: horizontal middle, bottomShadow pixels above the
		// bottom edge.
		pin.setBounds(-(pin.getIntrinsicWidth() / 2), -(pin.getIntrinsicHeight() - bottomShadow), pin.getIntrinsicWidth() / 2, bottomShadow);
		return pin;
	}

	/**
	 * With isStart true, only the end place shows, with the default green pin. With false, the
	 * start place shows with the default pin and the end place with finishPin. Null directions
	 * clear both.
	 */
	public final void setDirections(final boolean isStart, final ApiBaseResults.ApiGetDirectionsResult directions) {
		// Start place is shown only when isStart is not set
		computedRoute = (isStart || directions == null) ? null : new PlaceOverlayItem(directions.getStartPlace());

		// End place is shown only when the directions have one
		if (directions == null || !directions.hasEndPlace()) {
			realRoute = null;
		} else {
			// Create new real route
			realRoute = isStart ? new PlaceOverlayItem(directions.getEndPlace()) : new PlaceOverlayItem(directions.getEndPlace(), finishPin);

			// Keep the directions for drawing the route
			realRoute.directions = directions;
		}

		// Rebuild the list and refresh the map
		d();
		b();

		((com.a.a.a_2) this).a.invalidate();
	}

	// ItemOverlay protected methods

	@Override
	protected final OverlayItem createItem(final int pos) {
		// 0 is the start place when both are set.
		return (PlaceOverlayItem) items.get(pos);
	}

	/**
	 * The bounds cover only the shown places, with no margin or padding, so a single place gives a
	 * span of 0.
	 */
	@Override
	public final void d() {
		// First rebuild the list of items
		items.clear();
		if (computedRoute != null) {
			items.add(computedRoute);
		}
		if (realRoute != null) {
			items.add(realRoute);
		}

		// Then calculate boundaries to zoom in on
		minLatE6 = minLonE6 = Integer.MAX_VALUE;
		// With no places the sentinels remain, and getCenter then gives 0.
		maxLatE6 = maxLonE6 = Integer.MIN_VALUE;
		for (final PlaceOverlayItem item : (List<PlaceOverlayItem>) items) {
			minLatE6 = Math.min(item.getPoint().getLatitudeE6(), minLatE6);
			minLonE6 = Math.min(item.getPoint().getLongitudeE6(), minLonE6);
			maxLatE6 = Math.max(item.getPoint().getLatitudeE6(), maxLatE6);
			maxLonE6 = Math.max(item.getPoint().getLongitudeE6(), maxLonE6);
		}

		// Let superclass deal with them
		super.d();
	}

	/**
	 * The route is drawn before super.draw so pins and tooltip cover it. It needs successful
	 * directions with an end place and at least two points.
	 */
	@Override
	public final void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		// Don't draw route on the shadows layer
		if (!shadow && realRoute != null && realRoute.directions != null && realRoute.directions.isSuccess() && realRoute.directions.hasEndPlace()
				&& realRoute.directions.points.size() > 1) {
			// Draw route if we have some
			RouteRenderer.drawRoute(canvas, mapView, realRoute.directions.points, routePaint);
		}

		// And then draw points and tooltip as usual
		super.draw(canvas, mapView, shadow);
	}

	// Getters

	/**
	 * Gets this points' overlay center (approximately - it actually only calculates the average of boundaries).
	 * 
	 * @return the center
	 */
	public final GeoPoint getCenter() {
		// Truncated integer average. With no places the sentinels give (MAX + MIN) / 2 = 0.
		return new GeoPoint((maxLatE6 + minLatE6) / 2, (maxLonE6 + minLonE6) / 2);
	}

	/**
	 * Gets this points' overlay region latitude span.
	 * 
	 * @return the span in E6 format
	 */
	public final int getLatSpanE6() {
		return Math.abs(minLatE6 - maxLatE6);
	}

	/**
	 * Gets this points' overlay region longitude span.
	 * 
	 * @return the span in E6 format
	 */
	public final int getLonSpanE6() {
		return Math.abs(minLonE6 - maxLonE6);
	}

	public final int size() {
		// Kept in step with items, which createItem indexes.
		return items.size();
	}
}
