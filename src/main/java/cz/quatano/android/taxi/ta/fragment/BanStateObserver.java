/*
 * Turns ban updates into a pause deadline on the state buttons fragment. It then reruns the
 * fragment's refresh runnable and refreshes the button state.
 */
package cz.quatano.android.taxi.ta.fragment;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.db.BanReceiver;

final class BanStateObserver extends BanReceiver {
	private final StateButtonsFragment fragment;

	BanStateObserver(final StateButtonsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBanChanged(final ApiBan ban, final DateTime clientTime, final DateTime serverTime) {
		// A missing ban, or one whose end time is zero, clears the deadline to 0.
		if (ban != null && ban.endTime.getMillis() != 0) {
			// Moves the ban end into device time: with server 10:05 and end 10:15, driftServer is
			// −10 min, so lastActionTime becomes clientTime + 10 min.
			final long driftServer = serverTime.getMillis() - ban.endTime.getMillis();
			fragment.lastActionTime = clientTime.getMillis() - driftServer;
		} else {
			fragment.lastActionTime = 0;
		}

		fragment.refreshRunnable.run();

		StateButtonsFragment.refreshState(fragment);
	}
}
