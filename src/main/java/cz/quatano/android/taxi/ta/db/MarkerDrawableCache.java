/*
 * Hands out map marker drawables for taxis, loading each resource from the app's resources on
 * first request and returning the same Drawable object on every later request for it.
 */
package cz.quatano.android.taxi.ta.db;

import android.graphics.drawable.Drawable;

import cz.quatano.android.taxi.lib.api.VehicleType;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.HashMap;
import java.util.Map;

/**
 * Map markers of the taxis, loaded once per vehicle type and colour
 */
public class MarkerDrawableCache {

    final TaxiTAapp app;
    /**
     * Keyed by drawable resource id, so vehicle types that share an icon resource share one entry
     * and one Drawable. The map is not synchronized.
     */
    private final Map<Integer, Drawable> icons = new HashMap<Integer, Drawable>();

    public MarkerDrawableCache(TaxiTAapp app) {
        this.app = app;
    }

    /**
     * Favourite and selected taxis get the coloured marker of their type, the others the gray one.
     * The marker is bound with its bottom centre on the taxi's position.
     */
    public final Drawable getIcon(VehicleType type, boolean favorite, boolean selected) {
        final int resId = (favorite || selected) ? type.mapIconResId : type.mapGrayIconResId;
        Drawable icon = icons.get(resId);
        if (icon == null) {
            icon = app.getResources().getDrawable(resId);
            // Example: a 40×60 icon gets bounds (-20, -60, 20, 0). For an odd width, say 41,
            // integer division gives -20 and 20, so the bounds come out one pixel narrower than
            // the icon.
            icon.setBounds(-icon.getIntrinsicWidth() / 2, -icon.getIntrinsicHeight(), icon.getIntrinsicWidth() / 2, 0);
            icons.put(resId, icon);
        }
        return icon;
    }
}
