/*
 * MyLocationOverlay that can draw a custom Drawable centred on the current fix instead of the
 * default marker. The constructor gives an icon with empty bounds bounds centred on the origin, so
 * drawMyLocation only has to translate the canvas to the fix's pixel position. A null icon falls
 * back to the default drawing.
 */
package cz.quatano.android.taxi.lib.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public class LocationMarkerOverlay extends MyLocationOverlay
{
    private final Drawable icon;
    private final Point point;

    @Override
    protected void drawMyLocation(final Canvas canvas, final MapView mapView, final Location lastFix, GeoPoint geoPoint, final long when)
    {
        if (this.icon == null) {
            super.drawMyLocation(canvas, mapView, lastFix, geoPoint, when);
        }
        else {
            // The single point field is reused for each draw to hold the fix's screen position.
            mapView.getProjection().toPixels(geoPoint, this.point);
            // save and restore undo the translation, so later drawing on the canvas is not
            // shifted.
            canvas.save();
            canvas.translate((float)this.point.x, (float)this.point.y);
            this.icon.draw(canvas);
            canvas.restore();
        }
    }

    public LocationMarkerOverlay(final Context context, final MapView mapView, final Drawable icon) {
        super(context, mapView);
        this.point = new Point();
        if ((icon != null) && ((icon.getBounds() == null) || (icon.getBounds().isEmpty()))) {
            // Example: a 40 by 30 icon gets bounds (-20, -15, 20, 15), centred on the translated
            // origin.
            icon.setBounds(-icon.getIntrinsicWidth() / 2, -icon.getIntrinsicHeight() / 2, icon.getIntrinsicWidth() / 2, icon.getIntrinsicHeight() / 2);
        }
        this.icon = icon;
    }
}
