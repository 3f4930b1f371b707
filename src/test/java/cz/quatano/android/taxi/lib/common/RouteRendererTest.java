/*
 * Draws a three-point route with RouteRenderer onto a canvas that keeps the last Path it is given.
 * The map is 200 by 200 pixels and centred on the route's middle point. The path's points are then
 * compared with where the map's projection puts the route. The first point is a move and later
 * ones are lines. A point far outside the view is replaced by a cut point on the same line from
 * the centre.
 */
package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;

import java.util.Arrays;
import java.util.List;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

@RunWith(RobolectricTestRunner.class)
public class RouteRendererTest {

	@Test
	public void routeIsDrawnWhereTheProjectionPutsItsPoints() {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key");
		// The map has to be measured and laid out before its projection gives pixels. At 200 by
		// 200 its centre is pixel 100,100.
		mapView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		mapView.layout(0, 0, 200, 200);
		mapView.getController().setCenter(new GeoPoint(50080000, 14420000));
		mapView.getController().setZoom(15);
		// South-west of the view, through its centre, and on far beyond its north-east corner.
		List<ApiBaseCommon.ApiGeoPoint> route = Arrays.asList(
				new ApiBaseCommon.ApiGeoPoint(50078000, 14417000),
				new ApiBaseCommon.ApiGeoPoint(50080000, 14420000),
				new ApiBaseCommon.ApiGeoPoint(50100000, 14450000));
		// A one-element array lets the anonymous canvas hand the drawn path out.
		final Path[] drawn = new Path[1];
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				drawn[0] = path;
			}
		};

		RouteRenderer.drawRoute(canvas, mapView, route, new Paint());

		Point start = mapView.getProjection().toPixels(route.get(0).getGeoPoint(), null);
		Point centre = mapView.getProjection().toPixels(route.get(1).getGeoPoint(), null);
		assertEquals(new Point(100, 100), centre);
		// ShadowLegacyPath records each call made on the path, so its points can be read back in
		// order.
		List<ShadowPath.Point> points = ((ShadowLegacyPath) Shadow.extract(drawn[0])).getPoints();
		assertEquals(3, points.size());
		assertEquals(new ShadowPath.Point(start.x, start.y, ShadowPath.Point.Type.MOVE_TO), points.get(0));
		assertEquals(new ShadowPath.Point(100, 100, ShadowPath.Point.Type.LINE_TO), points.get(1));
		// The last edge leaves the view: it is clipped at the padded border, on its own line.
		Point end = mapView.getProjection().toPixels(route.get(2).getGeoPoint(), null);
		ShadowPath.Point clipped = points.get(2);
		// The cut point lies past the view's right edge, since the border is padded, but short of
		// the true end point.
		assertTrue(clipped.getX() > 200 && clipped.getX() < end.x);
		// The cut point must stay on the line from the centre to the end point: y = 100 + (end.y −
		// 100)·(x − 100)/(end.x − 100), within one pixel.
		assertEquals(100 + (end.y - 100) * (clipped.getX() - 100) / (end.x - 100), clipped.getY(), 1);
	}
}
