/*
 * Map item overlay built on the base class com.a.a.a_2 that adds a tap listener, a tap lock and a
 * switch for the shadow pass. Focusing an index records it, builds the item through createItem,
 * runs the base handling and then hands the item to tapListener. While a tapListener is set, the
 * two-argument a override returns false without calling the base class. hideBalloons walks a
 * MapView's overlays and calls b on every ItemOverlay unless com.a.a.a_2.e is true.
 */
package cz.quatano.android.taxi.lib.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.a.a.e;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

public abstract class ItemOverlay extends com.a.a.a_2
{
    public e balloon;
    public OverlayTapListener tapListener;

    private OverlayItem pendingItem;

    private int lastFocusedIndex;

    public boolean drawAllowed;

    private boolean tapLocked;

    public static void hideBalloons(final MapView mapView) {
        if (!com.a.a.a_2.e)
            for (final Overlay o : mapView.getOverlays()) {
                if (o instanceof ItemOverlay) {
                    ((ItemOverlay)o).b();
                }
            }
    }

    @Override
    protected final e a()
    {
        // The created balloon is kept in the public balloon field; createBalloon returns the base
        // class's own result unless a subclass overrides it.
        this.balloon = this.createBalloon();
        return this.balloon;
    }

    @Override
    protected final void a(final int index)
    {
        this.lastFocusedIndex = index;
        // The item is built and stored before the base call, then handed to tapListener
        // afterwards.
        this.pendingItem = this.createItem(index);
        super.a(index);
        final OverlayItem focusedItem = this.pendingItem;
        if (this.tapListener != null) {
            this.tapListener.onItemReady(focusedItem);
        }
    }

    public final void setTapLocked(final boolean tapLocked) {
        if (this.tapLocked != tapLocked) {
            this.tapLocked = tapLocked;
        }
    }

    @Override
    protected final boolean a(final int index, final OverlayItem item)
    {
        // A set tapListener makes this return false without involving the base class.
        return this.tapListener != null ? false : super.a(index, item);
    }

    @Override
    public final void b()
    {
        if (!com.a.a.a_2.e) {
            if (this.balloon != null) {
                this.balloon.getVisibility();
            }
            super.b();
            if (this.balloon != null) {
                this.balloon.getVisibility();
            }
            // After the base call, the focus index is reset to -1 and the pending item is dropped.
            this.lastFocusedIndex = -1;
            this.pendingItem = null;
        }
    }

    public void repopulate() {
        super.populate();
        // Repopulating also clears the last focused index to -1.
        this.setLastFocusedIndex(-1);
    }

    @Override
    public void draw(final Canvas canvas, final MapView mapView, final boolean shadow)
    {
        // The non-shadow pass is always drawn; the shadow pass is drawn only while drawAllowed is
        // true.
        if (!shadow || this.drawAllowed) {
            super.draw(canvas, mapView, shadow);
        }
    }

    public e createBalloon() {
        return super.a();
    }

    @Override
    public boolean onTap(final int index) {
        boolean b = false;
        // While tapLocked is true, taps are ignored and false is returned.
        if (!this.tapLocked) {
            // The base class's a field is passed to the one-argument a override above, which
            // records it and builds pendingItem before the base onTap runs.
            this.a(super.a);
            b = super.onTap(index);
        }
        return b;
    }

    public ItemOverlay(final Drawable drawable, final MapView mapView) {
        super(drawable, mapView);
        this.lastFocusedIndex = -1;
        this.drawAllowed = true;
        this.tapLocked = false;
    }
}
