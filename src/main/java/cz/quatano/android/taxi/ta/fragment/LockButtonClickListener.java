/*
 * Toggles PlacePanelFragment's lock on each click and swaps the button icon to match the new
 * state.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.R;

final class LockButtonClickListener implements View.OnClickListener {

	final PlacePanelFragment fragment;

	LockButtonClickListener(PlacePanelFragment placePanelFragment) {
		super();
		this.fragment = placePanelFragment;
	}

	public final void onClick(View v) {
		if (fragment.locked
				) {
			fragment.lockButton.setImageResource(R.drawable.ic_unlock);
			fragment.locked = false;
			// While locked, map-idle refreshes stopped early, so unlocking refreshes at the
			// current center to catch up.
			fragment.refreshPlace2(fragment.mapView.getMapCenter(), null, false);
		} else 	{
			fragment.lockButton.setImageResource(R.drawable.ic_lock);
			fragment.locked = true;
		}
	}
}
