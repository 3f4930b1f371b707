package cz.quatano.android.taxi.ta.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.ta.api.ApiCommon;

/**
 * The overlay item marking taxi location.
 */
public final class TaxiOverlayItem extends OverlayItem {

    // Instance attributes
    public final ApiCommon.ApiTaxiLocationTA location;
    /**
     * Starts null. Until it is set, the tooltip shows its location-only page, and the call and
     * chat taps do nothing.
     */
    public ApiCommon.ApiDriverTA driver;

    /**
     * Creates the item.
     *
     * @param loc    the location of taxi
     * @param marker the drawable containing taxi icon
     */
    public TaxiOverlayItem(final ApiCommon.ApiTaxiLocationTA loc, final Drawable marker) {
        // loc must not be null. The title and snippet are empty.
        super(loc.location.geoPoint, "", "");
        location = loc;
        driver = null;
        setMarker(marker);
    }
}
