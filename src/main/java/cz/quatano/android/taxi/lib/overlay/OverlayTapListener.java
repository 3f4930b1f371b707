/*
 * Receives the OverlayItem that ItemOverlay builds each time an index gains focus.
 */
package cz.quatano.android.taxi.lib.overlay;

import com.google.android.maps.OverlayItem;

public interface OverlayTapListener
{
    void onItemReady(final OverlayItem p0);
}
