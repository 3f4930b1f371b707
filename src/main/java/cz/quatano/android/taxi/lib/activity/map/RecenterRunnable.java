/*
 * Runs after the recenter animation and hides the my-location buttons, clearing the scrolled state
 * so update() recenters again.
 */
package cz.quatano.android.taxi.lib.activity.map;

final class RecenterRunnable implements Runnable {

    final MyLocationClickListener owner;

    RecenterRunnable(MyLocationClickListener myLocationClickListener) {
        super();
        this.owner = myLocationClickListener;
    }

    @Override
    public final void run() {
        owner.mapActivity.setMyLocationVisible(false);
    }

}
