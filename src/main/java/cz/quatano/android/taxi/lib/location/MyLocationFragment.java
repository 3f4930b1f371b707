/*
 * Headless fragment that owns the map's current-location overlay. getOrCreate reuses the instance
 * registered under a fixed tag or adds a new one. onActivityCreated builds the overlay on the
 * MapScreen's map view, registers a first-fix recentre and adds the overlay to the map. onResume
 * and onPause turn location updates on and off, and onDestroy removes the overlay. Observers in
 * locationListeners are called on every fix.
 */
package cz.quatano.android.taxi.lib.location;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import cz.quatano.android.taxi.lib.activity.map.MapScreen;
import cz.quatano.android.taxi.lib.map.fragment.MapOverlayFragment;
import cz.quatano.android.taxi.lib.widget.CustomMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays my location. This is fragment pattern for object
 * <code>MyLocationOverlay</code>.
 */
public final class MyLocationFragment extends MapOverlayFragment {
    private static final String TAG = "MyLocationFragment";
    private static final String BUNDLE_MARKER_RID =
            "cz.quatano.android.taxi.pa.fragment.MyLocationFragment.BUNDLE_MARKER_RID";
    private static final String BUNDLE_SAVED_STATE_KEY =
            "cz.quatano.android.taxi.pa.fragment.MyLocationFragment.BUNDLE_SAVED_STATE_KEY";

    /**
     * Set only by initialize(); CenterOnFirstFix needs both this and a fresh start before it
     * recentres the map.
     */
    boolean followLocation = false;
    CustomMapView mapView;
    MyLocationOverlay locationOverlay;

    /**
     * Observers called by LocationOverlay on each location change; every element must be a
     * LocationObserver.
     */
    public final List locationListeners = new ArrayList();

    public static MyLocationFragment getOrCreate(final FragmentActivity fragmentActivity) {
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        MyLocationFragment myLocationFragment = (MyLocationFragment) fragmentManager
                .findFragmentByTag(TAG);
        if (myLocationFragment == null) {
            myLocationFragment = new MyLocationFragment();
            final Bundle args = new Bundle();
            args.putInt(BUNDLE_MARKER_RID, 0);
            myLocationFragment.setArguments(args);
            // The commit runs asynchronously, so a newly created fragment is returned before it is
            // attached; the stored marker id 0 makes onActivityCreated pass no drawable.
            fragmentManager.beginTransaction().add(myLocationFragment, TAG).commit();
        }
        return myLocationFragment;
    }

    /**
     * Lets the map centre on the first fix after a fresh start.
     */
    public final void initialize() {
        this.followLocation = true;
    }

    @Override
    protected final Overlay getOverlay() {
        return this.locationOverlay;
    }

    public final GeoPoint getMyLocation() {
        // Null until onActivityCreated has built the overlay.
        return this.locationOverlay == null ? null : this.locationOverlay.getMyLocation();
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be a MapScreen, otherwise this cast throws.
        this.mapView = ((MapScreen) getActivity()).getMapView();
        final int markerRid = getArguments().getInt(BUNDLE_MARKER_RID);
        this.locationOverlay = new LocationOverlay(this, getActivity(), this.mapView,
                markerRid == 0 ? null : getResources().getDrawable(markerRid));
        // A null state means a fresh start rather than a restore, and only then may the first fix
        // recentre the map.
        final boolean followLocation = savedInstanceState == null;
        this.locationOverlay.runOnFirstFix(new CenterOnFirstFix(this, followLocation));
        this.mapView.getOverlays().add(this.locationOverlay);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.mapView.getOverlays().remove(this.locationOverlay);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.locationOverlay.disableMyLocation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.locationOverlay.enableMyLocation();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing a key keeps the saved bundle non-empty, so a restored fragment sees non-null
        // state in onActivityCreated and skips the recentre.
        outState.putBoolean(BUNDLE_SAVED_STATE_KEY, true);
    }
}
