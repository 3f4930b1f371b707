/*
 * On a clear-address click, animates the map to the place PlacePanelFragment currently displays,
 * and ClearAddressAnimationEnd refreshes the panel from the new center.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

final class ClearAddressClickListener implements View.OnClickListener {

	final PlacePanelFragment fragment;
	

	ClearAddressClickListener(PlacePanelFragment placePanelFragment) {
		super();
		this.fragment = placePanelFragment;
	}

	public final void onClick(View v) {
		ApiBaseCommon.ApiPlace place = fragment.getDisplayedPlace();
		// Without a displayed place there is nothing to move to, so the click does nothing.
		if (place != null) {
			fragment.mapView.getController().animateTo(place.point.geoPoint,
					(new ClearAddressAnimationEnd(this)));
		}
	}
}
