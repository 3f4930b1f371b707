package cz.quatano.android.taxi.lib.location;

/**
 * Notified when my location changes.
 */
public interface LocationObserver {
    /**
     * Called by LocationOverlay after every location change, in list order.
     */
    public abstract void update();
}
