package cz.quatano.android.taxi.lib.location;

/**
 * Handles a selected context menu item of a registered view.
 */
public interface ContextItemHandler {
    boolean handle();
}
