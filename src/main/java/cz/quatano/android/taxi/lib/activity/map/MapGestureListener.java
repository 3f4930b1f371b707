/*
 * Responds to map scrolls by marking the map as scrolled away, which shows the my-location buttons
 * and stops automatic recentering.
 */
package cz.quatano.android.taxi.lib.activity.map;

import cz.quatano.android.taxi.lib.widget.MapScrollListener;

final class MapGestureListener implements MapScrollListener {
    final BaseMapActivity mapActivity;

    MapGestureListener(BaseMapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public final boolean onMapScroll() {
        mapActivity.setMyLocationVisible(true);
        return false;
    }
}
