/*
 * Map overlay of taxi markers built from the latest taxi-on-map result. setResults stores the
 * result and rebuildItems turns each taxi location into a TaxiOverlayItem whose icon the app's
 * marker cache picks by taxi type, favorite status and whether the driver ID equals selectedId.
 * After a rebuild the map view is invalidated and any open TaxiTooltip is redrawn. The tooltip
 * instance comes from e().
 */
package cz.quatano.android.taxi.ta.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.lib.overlay.ItemOverlay;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaxiOverlay extends ItemOverlay {
    // Instance attributes
    private ArrayList items = new ArrayList();
    /**
     * Only read inside rebuildItems, so a new value shows on the map only after rebuildItems runs.
     */
    public int selectedId;
    private final Activity activity;
    private final TaxiTAapp taxiApp;
    public ApiResults.ApiGetTaxiOnMapTAResult taxiResults;

    /**
     * The first d() call below runs with an empty list; markers appear only once setResults or
     * rebuildItems fills it.
     */
    public TaxiOverlay(final Drawable defaultMarker, final MapView mapView, final Activity activity, final int displayedId) {
        super(boundCenter(defaultMarker), mapView);

        ((com.a.a.a_2) this).d = false;

        this.activity = activity;
        this.taxiApp = TaxiTAapp.from(activity);
        this.selectedId = displayedId;

        super.g = false;

        // Initialize this overlay
        d();
    }

    public final void setResults(final ApiResults.ApiGetTaxiOnMapTAResult results) {
        taxiResults = results;
        rebuildItems();
    }

    @Override
    protected final OverlayItem createItem(final int i) {
        return (TaxiOverlayItem) items.get(i);
    }

    @Override
    protected final com.a.a.e e() {
        return new TaxiTooltip(activity, ((com.a.a.a_2) this).b);
    }

    public final void rebuildItems() {
        items.clear();

        // Create new items if we got some
        if (taxiResults != null && taxiResults.isSuccess()) {
            // Fill my items using fresh taxiResults
            final Iterator iterator = taxiResults.taxis.iterator();
            while (iterator.hasNext()) {
                // Each entry of taxis is cast to ApiTaxiLocationTA, so the list must hold only
                // that type.
                final ApiCommon.ApiTaxiLocationTA loc = (ApiCommon.ApiTaxiLocationTA) iterator.next();

                // First get a drawable for the taxi
                final Drawable marker = taxiApp.markerDrawableCache.getIcon(loc.type, taxiApp.favoriteTaxiDb.hasFavoriteTaxi(loc.driverId), (loc.driverId == selectedId));

                // Then add subitem
                final TaxiOverlayItem item = new TaxiOverlayItem(loc, marker);
                // Items keep the order of the taxis list, and createItem reads them back by that
                // index.
                items.add(item);
            }
        }

        // Rebuild overlay
        d();
        ((com.a.a.a_2) this).a.invalidate();

        // Reset the balloon data
        final TaxiTooltip balloon = (TaxiTooltip) super.f;
        // The tooltip is redrawn from the item it already holds, not from a new one, so mainly its
        // favorite state is re-read from the database; it is skipped while it has no data because
        // refreshView dereferences taxiData.
        if (balloon != null) {
            if (balloon.getTaxiData() != null) {
                balloon.refreshView();
            }
        }
    }

    /**
     * The count createItem indexes into; it is zero while there are no successful results.
     */
    public final int size() {
        return items.size();
    }
}
