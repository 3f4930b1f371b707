/*
 * Map item placed at a place's geo point with empty title and snippet, carrying that place and
 * optionally the directions whose route an overlay draws.
 */
package cz.quatano.android.taxi.ta.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;

/**
 * Our simple overlay item, containing corresponding Place object.
 */
public final class PlaceOverlayItem extends OverlayItem {

    // Instance attributes
    private final ApiBaseCommon.ApiPlace place;
    /**
     * Null from both constructors; RouteOverlay sets it on the end-place item so its draw can
     * render the route points.
     */
    public ApiBaseResults.ApiGetDirectionsResult directions;
	
	public PlaceOverlayItem(final ApiBaseCommon.ApiPlace place) {
		this(place, null);
	}

    /**
     * A null marker keeps the overlay's default pin.
     */
    public PlaceOverlayItem(final ApiBaseCommon.ApiPlace place, final Drawable defaultMarker) {
        super(place.point.geoPoint, "", "");
        if (defaultMarker != null) {
            setMarker(defaultMarker);
        }
        this.place = place;
    }
}
