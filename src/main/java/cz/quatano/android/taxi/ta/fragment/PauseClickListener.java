/*
 * Handles the pause button: it resets the toggle to whether the stored status is already PAUSE, so
 * the tap does not flip it, then requests PAUSE.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.api.DriverStatus;

final class PauseClickListener implements View.OnClickListener {

	final StateButtonsFragment fragment;

	PauseClickListener(StateButtonsFragment stateButtonsFragment) {
		super();
		this.fragment = stateButtonsFragment;
	}

	public final void onClick(View view) {
		fragment.pauseButton.setChecked(fragment.orderStateHolder.getStatus() == DriverStatus.PAUSE);
		fragment.sendStatus(DriverStatus.PAUSE);
	}
}
