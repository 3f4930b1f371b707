/*
 * Operations a map screen exposes: toggling the my-location buttons, finding the map and its
 * parent layout, and creating or releasing those buttons.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.view.View;
import android.widget.RelativeLayout;

import cz.quatano.android.taxi.lib.widget.CustomMapView;

public interface MapScreen {
    void setMyLocationVisible(boolean visible);
    RelativeLayout getMapParent();
    CustomMapView getMapView();
    View createMyLocationButton();
    void detachMyLocationButton(View view);
}
