/*
 * On tap, animates the map to the current location, and once the animation ends hides the
 * my-location buttons so following resumes.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.view.View;

import com.google.android.maps.GeoPoint;

final class MyLocationClickListener implements View.OnClickListener {
    final BaseMapActivity mapActivity;

    MyLocationClickListener(BaseMapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public final void onClick(View v) {
        GeoPoint location = mapActivity.getLocationManager().getMyLocation();
        // A null fix, or one at exactly 0,0, is ignored.
        if (location != null && (location.getLatitudeE6() != 0 || location.getLongitudeE6() != 0)) {
            mapActivity.getMapView().getController().animateTo(location, new RecenterRunnable(this));
        }
    }

}
