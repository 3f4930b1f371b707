/*
 * Map marker overlay that lets the base class handle each location change first, then calls every
 * observer in the fragment's public locationListeners list in list order.
 */
package cz.quatano.android.taxi.lib.location;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.MapView;

import cz.quatano.android.taxi.lib.overlay.LocationMarkerOverlay;

import java.util.List;

/**
 * Part of fragment pattern for <code>MyLocationOverlay</code>.
 */
final class LocationOverlay extends LocationMarkerOverlay {
    final MyLocationFragment fragment;

    LocationOverlay(final MyLocationFragment fragment, final Context context, final MapView mapView,
            final Drawable drawable) {
        super(context, mapView, drawable);
        this.fragment = fragment;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        super.onLocationChanged(location);
        // The raw list is cast unchecked, so any element that is not a LocationObserver fails here
        // with ClassCastException.
        for (final LocationObserver observer: (List<LocationObserver>) fragment.locationListeners) {
            observer.update();
        }
    }
}
