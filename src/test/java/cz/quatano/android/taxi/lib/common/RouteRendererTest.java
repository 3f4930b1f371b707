package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteRendererTest {

	@Test
	public void routeIsDrawnWhereTheProjectionPutsItsPoints() {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "key");
		mapView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		mapView.layout(0, 0, 200, 200);
		mapView.getController().setCenter(new GeoPoint(50080000, 14420000));
		mapView.getController().setZoom(15);
		// South-west of the view, through its centre, and on far beyond its north-east corner.
		List<ApiBaseCommon.ApiGeoPoint> route = Arrays.asList(
				new ApiBaseCommon.ApiGeoPoint(50078000, 14417000),
				new ApiBaseCommon.ApiGeoPoint(50080000, 14420000),
				new ApiBaseCommon.ApiGeoPoint(50100000, 14450000));
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);

		RouteRenderer.drawRoute(new Canvas(bitmap), mapView, route, paint);

		Point start = mapView.getProjection().toPixels(route.get(0).getGeoPoint(), null);
		Point centre = mapView.getProjection().toPixels(route.get(1).getGeoPoint(), null);
		assertEquals(new Point(100, 100), centre);
		assertEquals(Color.RED, bitmap.getPixel((start.x + centre.x) / 2, (start.y + centre.y) / 2));
		// The last edge leaves the view: it is clipped, but drawn up to the border.
		Point end = mapView.getProjection().toPixels(route.get(2).getGeoPoint(), null);
		assertEquals(Color.RED, bitmap.getPixel(190, 100 + (end.y - 100) * 90 / (end.x - 100)));
		assertEquals(0, bitmap.getPixel(150, 150));
	}
}
