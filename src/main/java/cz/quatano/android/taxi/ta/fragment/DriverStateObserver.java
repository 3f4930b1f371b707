/*
 * Mirrors the driver's shift status in the state buttons fragment, then refreshes its state. Out
 * of shift shows the flipper's first child; any other status shows the second child with the
 * matching button checked.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.ShiftStatusReceiver;

final class DriverStateObserver extends ShiftStatusReceiver {
	private final StateButtonsFragment fragment;

	DriverStateObserver(final StateButtonsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStatusChanged(final DriverStatus state) {
		if (state == DriverStatus.NOT_IN_SHIFT) {
			fragment.stateFlipper.setDisplayedChild(0);
		} else {
			fragment.stateFlipper.setDisplayedChild(1);
			// Each button is set from an equality test, so a status other than free, occupied or
			// pause leaves all three unchecked.
			fragment.freeButton.setChecked(state == DriverStatus.FREE);
			fragment.occupiedButton.setChecked(state == DriverStatus.OCCUPIED);
			fragment.pauseButton.setChecked(state == DriverStatus.PAUSE);
		}

		StateButtonsFragment.refreshState(fragment);
	}
}
