/*
 * An ImageButton used as a my-location button, holding a reference to the map activity that
 * created it.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.content.Context;
import android.widget.ImageButton;

final class MyLocationButton extends ImageButton {
    final BaseMapActivity mapActivity;

    public MyLocationButton(BaseMapActivity activity, Context context) {
        super(context);
        mapActivity = activity;
    }
}
