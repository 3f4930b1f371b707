package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;

/**
 * Callbacks of a screen that shows an order's directions on its map.
 */
public interface ActivityCallbacks {

    /**
     * Drops the shown directions and asks for them again.
     */
    void onRefreshDirections(ApiBaseResults.ApiGetDirectionsResult result);

    /**
     * Menu resource of the screen, 0 for none.
     */
    int getMenuResId();
}
