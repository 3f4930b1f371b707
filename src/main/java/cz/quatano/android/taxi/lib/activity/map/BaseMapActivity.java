/*
 * Base for map screens that run alone or embedded inside a MapTabActivity. When no bundle is
 * passed, the lifecycle methods fall back to the host's savedState, so the map center, zoom and
 * follow flag survive the host destroying and relaunching this activity. Location updates reach
 * update() between onStart and onStop, and they recenter the map only while the user has not
 * scrolled away. A scroll shows every my-location button, and a tap on one animates back to the
 * current position and hides them again, so following resumes.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.maps.GeoPoint;

import cz.quatano.android.taxi.lib.DrawableIds;
import cz.quatano.android.taxi.lib.IdRes;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.lib.location.LocationObserver;
import cz.quatano.android.taxi.lib.location.MyLocationFragment;
import cz.quatano.android.taxi.lib.widget.CustomMapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMapActivity extends SherlockFragmentActivity implements MapScreen, ActivityStateListener, LocationObserver {
    /**
     * These three keys hold the follow flag, map center and zoom level; onSaveInstanceState writes
     * them, and onCreate and onRestoreInstanceState read them back.
     */
    private static final String MAP_VIEW_CENTER_KEY = BaseMapActivity.class.getName() + ".BUNDLE_MAP_VIEW_CENTER_KEY";
    private static final String MAP_VIEW_ZOOM_KEY = BaseMapActivity.class.getName() + ".BUNDLE_MAP_VIEW_ZOOM_KEY";
    private static final String IS_SCROLLED_KEY = BaseMapActivity.class.getName() + ".BUNDLE_IS_SCROLLED";
    /**
     * Gates button visibility changes and recentering. Nothing in this class sets it, so a
     * subclass must set it once the map is usable.
     */
    public boolean mapReady;
    /**
     * True once the user has scrolled the map, which shows the my-location buttons and stops
     * update() from recentering; it is saved under IS_SCROLLED_KEY.
     */
    private boolean followMyLocation = false;
    private CustomMapView mapView;
    private ZoomButtonsController zoomControls;
    private MyLocationFragment locationManager;
    private final View.OnClickListener myLocationClickListener = new MyLocationClickListener(this);
    /**
     * Every button made by createMyLocationButton, kept so setMyLocationVisible can toggle them
     * together until detachMyLocationButton removes one.
     */
    private List myLocationButtons = new ArrayList();

    /**
     * Returns the given bundle. When that is null and the parent is a MapTabActivity, it returns
     * the state the host saved when it last stopped this activity, and otherwise null.
     */
    private Bundle resolveBundle(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            if (getParent() instanceof MapTabActivity) {
                bundle = ((MapTabActivity)getParent()).savedState;
            } else {
                bundle = null;
            }
        }
        return bundle;
    }

    public void onMapPrepare(Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public final void setMyLocationVisible(boolean visible) {
        // Only a real change is applied, so repeated scroll callbacks don't walk the button list
        // each time.
        if (followMyLocation != visible) {
            followMyLocation = visible;
            if (mapReady) {
                Iterator iterator = myLocationButtons.iterator();
                while (iterator.hasNext()) {
                    MyLocationButton button = (MyLocationButton)iterator.next();
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden buttons still keep
                    // their layout space.
                    button.setVisibility(followMyLocation ? 0 : 4);
                }
            }
        }
    }

    @Override
    public final RelativeLayout getMapParent() {
        return (RelativeLayout)findViewById(IdRes.map_parent);
    }

    public void onMapPostCreate(Bundle savedInstanceState) {
        // do nothing
    }

    public final void setZoomControlsVisible(boolean visible) {
        if (zoomControls != null) {
            zoomControls.setVisible(visible);
        }
    }

    @Override
    public final CustomMapView getMapView() {
        // The view is looked up once and cached; a null result is looked up again on the next
        // call.
        if (mapView == null) {
            mapView = (CustomMapView)findViewById(IdRes.map);
        }
        return mapView;
    }

    @Override
    public final View createMyLocationButton() {
        View.OnClickListener onClickListener = myLocationClickListener;
        // All buttons share one click listener and are tracked in myLocationButtons; hand a
        // discarded button to detachMyLocationButton so later toggles skip it.
        MyLocationButton myLocationButton = new MyLocationButton(this, this);
        myLocationButtons.add(myLocationButton);

        myLocationButton.setBackgroundResource(DrawableIds.btn_map);

        myLocationButton.setImageResource(DrawableIds.ic_my_location);

        myLocationButton.setMinimumHeight(0);
        myLocationButton.setMinimumWidth(0);
        myLocationButton.setScaleType(ImageView.ScaleType.CENTER);
        myLocationButton.setOnClickListener(onClickListener);
        // A button created before mapReady keeps its default visibility until setMyLocationVisible
        // next changes the flag.
        if (mapReady) {
            myLocationButton.setVisibility(followMyLocation ? 0 : 4);
        }
        return myLocationButton;
    }

    public final MyLocationFragment getLocationManager() {
        // MyLocationFragment.getOrCreate is called once, and its result is cached for the life of
        // the activity.
        if (locationManager == null) {
            locationManager = MyLocationFragment.getOrCreate(this);
        }
        return locationManager;
    }

    @Override
    public void detachMyLocationButton(View view) {
        myLocationButtons.remove((MyLocationButton)view);
    }

    public abstract int getZoomAnchorId();

    @Override
    public final void update() {
        // Animates to the latest fix only when the map is ready, the user has not scrolled away,
        // and both a controller and a location exist.
        GeoPoint obj = getLocationManager().getMyLocation();
        if (mapReady && !followMyLocation && getMapView() != null && getMapView().getController() != null && obj != null) {
            getMapView().getController().animateTo(obj);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The follow flag is read before super.onCreate, and super and onMapPrepare both receive
        // the resolved bundle, which may be the host's saved state.
        Bundle bundle = resolveBundle(savedInstanceState);
        if (bundle != null) {
            followMyLocation = bundle.getBoolean(IS_SCROLLED_KEY);
        }
        super.onCreate(bundle);
        onMapPrepare(bundle);
        // initialize runs after onMapPrepare, so whatever onMapPrepare sets up exists before
        // tracking starts.
        getLocationManager().initialize();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        Bundle bundle = resolveBundle(savedInstanceState);
        super.onPostCreate(bundle);
        CustomMapView mapView = getMapView();
        if (mapView != null) {
            // Map scrolls go to MapGestureListener, which shows the my-location buttons and stops
            // recentering.
            MapGestureListener mapGestureListener = new MapGestureListener(this);
            if (!mapView.scrollListeners.contains(mapGestureListener)) {
                mapView.scrollListeners.add(mapGestureListener);
            }
            View zoomControlsView = mapView != null ? mapView.getZoomControls() : null;
            if (zoomControlsView != null) {
                // The controls wrap their content (-2) and are centered horizontally (rule 14).
                // Rule 12 pins them to the parent bottom when getZoomAnchorId returns 0; otherwise
                // rule 2 places them above that view.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(14);
                int dimenRsc = getZoomAnchorId();
                if (dimenRsc == 0) {
                    layoutParams.addRule(12);
                } else {
                    layoutParams.addRule(2, dimenRsc);
                }
                layoutParams.bottomMargin = DimenUtils.dpToPx(this, 8.0F);
                // They are added only when they have no parent yet, since adding a view that
                // already has a parent throws IllegalStateException.
                if (zoomControlsView.getParent() == null) {
                    getMapParent().addView(zoomControlsView, layoutParams);
                }
            }
        }
        onMapPostCreate(bundle);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        Bundle bundle = resolveBundle(savedInstanceState);
        super.onRestoreInstanceState(bundle);
        CustomMapView mapView = getMapView();
        if (bundle != null && mapView != null) {
            // Zoom is applied only together with a saved center; getInt returns 0 when the zoom
            // key is missing.
            ApiBaseCommon.ApiGeoPoint apiBaseCommon$ApiGeoPoint = (ApiBaseCommon.ApiGeoPoint)bundle.getParcelable(MAP_VIEW_CENTER_KEY);
            int zoomLevel = bundle.getInt(MAP_VIEW_ZOOM_KEY);
            if (apiBaseCommon$ApiGeoPoint != null) {
                mapView.getController().setCenter(apiBaseCommon$ApiGeoPoint.geoPoint);
                mapView.getController().setZoom(zoomLevel);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CustomMapView mapView = getMapView();
        // Nothing is written when the map view isn't found, and a later restore then leaves the
        // map as it is.
        if (mapView != null) {
            outState.putBoolean(IS_SCROLLED_KEY, followMyLocation);
            outState.putParcelable(MAP_VIEW_CENTER_KEY, new ApiBaseCommon.ApiGeoPoint(mapView.getMapCenter()));
            outState.putInt(MAP_VIEW_ZOOM_KEY, mapView.getZoomLevel());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing null makes resolveBundle return only the host's saved state, so a standalone
        // activity restores nothing here.
        Bundle bundle = resolveBundle(null);
        if (bundle != null) {
            onRestoreInstanceState(bundle);
        }
        MyLocationFragment fragment = getLocationManager();
        // Registered at most once per start and removed in onStop, so update() is called only
        // between onStart and onStop.
        if (!fragment.locationListeners.contains(this)) {
            fragment.locationListeners.add(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLocationFragment fragment = getLocationManager();
        fragment.locationListeners.remove(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When embedded, the request goes through the host, so the result reaches
        // MapTabActivity.onActivityResult, which forwards it to this activity.
        if ((getParent() != null) && (getParent() instanceof MapTabActivity)) {
            getParent().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
