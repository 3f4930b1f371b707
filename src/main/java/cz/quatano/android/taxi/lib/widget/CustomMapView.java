/*
 * Extends the map view to report map changes and a debounced idle event. After every draw,
 * dispatchDraw compares the center and zoom with the last values, notifies change listeners on a
 * difference, and schedules one idle check. MapIdleNotifier runs on handler and fires the idle
 * listeners once 120 ms have passed since lastChangeTime, posting itself again otherwise.
 * idleScheduled keeps a single check chain pending between scheduling and notifyMapIdle. Touches
 * go first to interceptors, then to a gesture detector whose listener feeds the scroll and tap
 * lists, and last to the map itself.
 */
package cz.quatano.android.taxi.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class CustomMapView extends MapView {

	/**
	 * The handler to be used to post the idle notification.
	 */
	Handler handler;
	/**
	 * The time when the map was last changed.
	 */
	long lastChangeTime;

	private GestureDetector gestureDetector;
	private ZoomButtonsController zoomButtonsController;

	private GeoPoint lastCenter = new GeoPoint(0, 0);
	private int lastLatitudeSpan = 0;
	private int lastLongitudeSpan = 0;
	/**
	 * Starting at -1 makes the first draw count as a change whenever the real zoom level differs
	 * from -1, even at center (0, 0).
	 */
	private int lastZoomLevel = -1;

	public final List mapChangeListeners = new ArrayList();

	/**
	 * @see CustomMapView#notifyMapIdle(GeoPoint)
	 */
	private boolean idleScheduled = false;
	private GeoPoint pendingCenter = new GeoPoint(0, 0);
	private int pendingLatitudeSpan = 0;
	private int pendingLongitudeSpan = 0;
	private int pendingZoomLevel = -1;

	public final List mapIdleListeners = new ArrayList();

	final List mapTapListeners = new ArrayList();

	private final List touchInterceptors = new ArrayList();

	public final List scrollListeners = new ArrayList();

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandlerAndGestures(context);
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHandlerAndGestures(context);
	}

	public CustomMapView(Context context, String apiKey) {
		super(context, apiKey);
		initHandlerAndGestures(context);
	}

	/**
	 * Runs after the field initializers, so gestureListener and idleNotifier already exist; the
	 * Handler is bound to the looper of the constructing thread.
	 */
	private void initHandlerAndGestures(Context context) {
		handler = new Handler();
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	final Runnable idleNotifier = new MapIdleNotifier(this);

	/**
	 * Notifies the map idle listeners and clears the pending idle flag.
	 */
	protected final void notifyMapIdle(GeoPoint mapCenter) {
		for (MapIdleListener item : (List<MapIdleListener>) mapIdleListeners) {
			item.onMapIdle(mapCenter);
		}
		// Clearing the flag after the listeners lets the next draw with a change schedule a new
		// check.
		idleScheduled = false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		GeoPoint mapCenter = getMapCenter();
		int zoomLevel = getZoomLevel();
		// Zoom is compared as well, because zooming around the same point leaves the center equal.
		if ((lastCenter == null && mapCenter != null) || !lastCenter.equals(mapCenter) || lastZoomLevel != zoomLevel) {
			int latitudeSpan = getLatitudeSpan();
			int longitudeSpan = getLongitudeSpan();
			for (MapChangeListener item : (List<MapChangeListener>) mapChangeListeners) {
				item.onMapChanged(mapCenter, latitudeSpan, longitudeSpan, zoomLevel);
			}
			GeoPoint oldCenter = lastCenter;
			lastCenter = mapCenter; lastLatitudeSpan = latitudeSpan; lastLongitudeSpan = longitudeSpan; lastZoomLevel = zoomLevel;
			// MapIdleNotifier measures quiet time from this stamp: with a change at 1000 ms and a
			// run at 1150 ms, 150 is at least 120 and the listeners fire; with a change at 1100 ms
			// it waits 50, and it posts again after 100 ms.
			lastChangeTime = SystemClock.elapsedRealtime();
			if (!idleScheduled) {
				idleScheduled = true;
				// The first change away from the initial center is reported at once
				if (oldCenter != null && oldCenter.getLatitudeE6() == 0 && oldCenter.getLongitudeE6() == 0) {
					notifyMapIdle(mapCenter);
				} else {
					// Later changes only move lastChangeTime, and the pending notifier checks it
					// again.
					handler.postDelayed(idleNotifier, 150L);
				}
			}
		}
	}

	/**
	 * Created lazily on the first call; the detach and visibility hooks below hide it.
	 */
	public ZoomButtonsController getCustomZoomButtonsController() {
		if (zoomButtonsController == null) {
			zoomButtonsController = new ZoomButtonsController(this);
		}
		return zoomButtonsController;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (zoomButtonsController != null) {
			zoomButtonsController.setVisible(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean intercepted = false;
		for (MapTouchInterceptor interceptor : (List<MapTouchInterceptor>) touchInterceptors) {
			if (interceptor.onTouchIntercept()) {
				intercepted = true;
				break;
			}
		}
		// An interceptor returning true consumes the event first; a gesture callback returning
		// true, such as a handled tap, keeps it from the map; otherwise MapView handles it, so
		// scrolls still pan.
		return intercepted || gestureDetector.onTouchEvent(e) || super.onTouchEvent(e);
	}

	private final GestureDetector.OnGestureListener gestureListener = new MapGestureListener(this);

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// View.onVisibilityChanged exists from API level 8, so the super call is skipped on older
		// platforms.
		if (Build.VERSION.SDK_INT >= 8) {
			super.onVisibilityChanged(changedView, visibility);
		}
		if (visibility != VISIBLE && zoomButtonsController != null) {
			zoomButtonsController.setVisible(false);
		}
	}

}
