/*
 * Checks ItemOverlay on a MapView of real size. A tap on an item's pixel reaches the tap listener
 * and shows a balloon only while taps are not locked. The shadow pass is drawn only while
 * drawAllowed is set. Items supplies the overlay's items from a list, and Marker counts its draws.
 * setUp places one item just north-east of the map centre.
 */
package cz.quatano.android.taxi.lib.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemOverlayTest {

	/** Counts how often it is drawn. */
	static final class Marker extends ColorDrawable {
		/**
		 * Counts draws from both passes alike.
		 */
		int draws;

		Marker() {
			super(0xFFFF0000);
			// The bounds are centred on the item's point, so the marker covers the pixel that
			// tapOn touches.
			setBounds(-10, -10, 10, 10);
		}

		@Override
		public void draw(Canvas canvas) {
			draws++;
		}
	}

	static final class Items extends ItemOverlay {
		final List<OverlayItem> items = new ArrayList<OverlayItem>();

		Items(Drawable marker, MapView mapView) {
			super(marker, mapView);
			// Markers get shadows, so the shadow pass draws them.
			a(true);
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}
	}

	private final Application context = RuntimeEnvironment.getApplication();
	private final List<OverlayItem> ready = new ArrayList<OverlayItem>();
	private MapView mapView;
	private Marker marker;
	private Items overlay;
	private OverlayItem taxi;

	@Before
	public void setUp() {
		mapView = new MapView(context, "key");
		mapView.setClickable(true);
		mapView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// The map is measured and laid out at 400 by 400 so its projection maps points to pixels.
		mapView.layout(0, 0, 400, 400);
		mapView.getController().setCenter(new GeoPoint(50080000, 14420000));
		mapView.getController().setZoom(15);
		marker = new Marker();
		overlay = new Items(marker, mapView);
		taxi = new OverlayItem(new GeoPoint(50081000, 14421000), "Taxi", "");
		overlay.items.add(taxi);
		overlay.d();
		overlay.tapListener = new OverlayTapListener() {
			@Override
			public void onItemReady(OverlayItem item) {
				ready.add(item);
			}
		};
		mapView.getOverlays().add(overlay);
	}

	private void tapOn(GeoPoint point) {
		Point pixel = mapView.getProjection().toPixels(point, null);
		// A down and then an up at the same pixel, 10 ms apart, form a tap.
		mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0));
		mapView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, pixel.x, pixel.y, 0));
	}

	@Test
	public void tapLockIgnoresTapsUntilReleased() {
		// While locked, a tap on the item reaches no listener and no balloon is created.
		overlay.setTapLocked(true);
		tapOn(taxi.getPoint());
		assertTrue(ready.isEmpty());
		assertNull(overlay.balloon);

		overlay.setTapLocked(false);
		tapOn(taxi.getPoint());
		assertEquals(1, ready.size());
		assertSame(taxi, ready.get(0));
		// The balloon is added to the map view itself and shown.
		assertEquals(View.VISIBLE, overlay.balloon.getVisibility());
		assertSame(mapView, overlay.balloon.getParent());

		// hideBalloons works from the map alone. It hides the balloon but keeps it, so the field
		// is still set.
		ItemOverlay.hideBalloons(mapView);
		assertEquals(View.GONE, overlay.balloon.getVisibility());
	}

	@Test
	public void shadowPassIsDrawnOnlyWhileAllowed() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		// With drawing not allowed, the shadow pass draws nothing and the normal pass still draws
		// the marker once. Once drawing is allowed, the shadow pass draws it too.
		overlay.drawAllowed = false;
		overlay.draw(canvas, mapView, true);
		assertEquals(0, marker.draws);
		overlay.draw(canvas, mapView, false);
		assertEquals(1, marker.draws);

		overlay.drawAllowed = true;
		overlay.draw(canvas, mapView, true);
		assertEquals(2, marker.draws);
	}
}
