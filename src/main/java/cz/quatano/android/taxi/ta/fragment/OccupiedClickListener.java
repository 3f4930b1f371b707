/*
 * Handles the occupied button: it resets the toggle to whether the stored status is already
 * OCCUPIED, so the tap itself does not flip it, then requests the OCCUPIED status.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.api.DriverStatus;

final class OccupiedClickListener implements View.OnClickListener {

	final StateButtonsFragment fragment;

	OccupiedClickListener(StateButtonsFragment stateButtonsFragment) {
		super();
		this.fragment = stateButtonsFragment;
	}

	public final void onClick(View view) {
		fragment.occupiedButton.setChecked(fragment.orderStateHolder.getStatus() == DriverStatus.OCCUPIED);
		fragment.sendStatus(DriverStatus.OCCUPIED);
	}
}
