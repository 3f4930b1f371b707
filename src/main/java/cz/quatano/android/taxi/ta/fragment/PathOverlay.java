/*
 * Map overlay that draws the taxameter's recorded route on each non-shadow pass, then lets the
 * base overlay draw as usual.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import cz.quatano.android.taxi.lib.common.RouteRenderer;

final class PathOverlay extends Overlay {
	private final CurrentOrderFragment	outer;

	private final Paint	paint;

	PathOverlay(final CurrentOrderFragment fragment, final Paint paint) {
		this.outer = fragment;
		this.paint = paint;
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		// A line needs at least two points, so a null or single-point list draws nothing.
		if (!shadow && outer.taxaDb.getValues().unmodifiablePoints != null && outer.taxaDb.getValues().unmodifiablePoints.size() > 1) {
			RouteRenderer.drawRoute(canvas, mapView, outer.taxaDb.getValues().unmodifiablePoints, paint);
		}
		super.draw(canvas, mapView, shadow);
	}
}
