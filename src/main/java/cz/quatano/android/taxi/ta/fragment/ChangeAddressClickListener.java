/*
 * Click handler that PlacePanelFragment attaches to its change-address button; it keeps the
 * fragment so it can reach the hosting activity when a click arrives.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

final class ChangeAddressClickListener implements View.OnClickListener {
	
	final PlacePanelFragment fragment;

	ChangeAddressClickListener(PlacePanelFragment placePanelFragment) {
		super();
		this.fragment = placePanelFragment;
	}

	public final void onClick(View v) {
		if (fragment.getActivity() instanceof  DirectionsResultListener) {
			// The listener is looked up but not notified
			fragment.getActivity();
		}
		
	}
}
