/*
 * Runnable handed to the location overlay's first-fix hook: it animates the map to the current
 * location and sets zoom 17, but only when the fragment started fresh and initialize() has been
 * called.
 */
package cz.quatano.android.taxi.lib.location;

/**
 * Part of fragment pattern for <code>MyLocationOverlay</code>.
 */
final class CenterOnFirstFix implements Runnable {
    final MyLocationFragment fragment;
    final boolean followRequested;

    CenterOnFirstFix(final MyLocationFragment fragment, final boolean followRequested) {
        this.fragment = fragment;
        this.followRequested = followRequested;
    }

    @Override
    public final void run() {
        final MyLocationFragment fragment = this.fragment;
        if (this.followRequested && fragment.followLocation) {
            fragment.mapView.getController().animateTo(fragment.locationOverlay.getMyLocation());
            fragment.mapView.getController().setZoom(17);
        }
    }
}
