/*
 * Map overlay that draws one pin fixed at the middle of the map view, whatever the map
 * coordinates; PlacePanelFragment adds it so the pin marks the map center that its refreshes use.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.ta.R;

final class UserPinOverlay extends Overlay {
	private final Drawable pinDrawable;

	public UserPinOverlay(Context context) {
		super();
		this.pinDrawable = context.getResources().getDrawable(R.drawable.map_pin_user_alone);
		int width = this.pinDrawable.getIntrinsicWidth();
		int height = this.pinDrawable.getIntrinsicHeight();
		int dxpx = DimenUtils.dpToPx(context, 0.5f); // horizontal offset of the pin's anchor point
		int dypx = DimenUtils.dpToPx(context, 32f); // height at which the pin's anchor point sits
		// The bounds put the drawable's origin, its anchor, 32 dp below its top and 0.5 dp left of
		// its horizontal middle; for a width of 40 px the left edge is -20 + dxpx and the right
		// edge 20 + dxpx.
		this.pinDrawable.setBounds(-width / 2 + dxpx, -dypx, width / 2 + dxpx, height - dypx);
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Only the non-shadow pass draws, so the pin is drawn once per frame.
		if (!shadow) {
			canvas.save();
			// Moving the origin to the view's middle puts the pin's anchor exactly at the map
			// center.
			canvas.translate(mapView.getWidth() / 2, mapView.getHeight() / 2);
			this.pinDrawable.draw(canvas);
			canvas.restore();
		}
	}
}
