package cz.quatano.android.taxi.ta.fragment;

import b.a.a.c_2;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.db.BanReceiver;

/**
 * Turns a ban end into lastActionTime, which PauseCountdownTask counts down against.
 */
final class BanStateObserver extends BanReceiver {
	private final StateButtonsFragment fragment;

	BanStateObserver(final StateButtonsFragment StateButtonsFragment) {
		fragment = StateButtonsFragment;
	}

	@Override
	public void onBanChanged(final ApiBan ban, final c_2 clientTime, final c_2 serverTime) {
		if (ban != null && ban.endTime.a != 0) {
			// lastActionTime = clientTime.a - (serverTime.a - endTime.a); with 1000, 1600 and 900
			// the drift is -600 and lastActionTime 1500.
			final long driftServer = serverTime.a - ban.endTime.a;
			fragment.lastActionTime = clientTime.a - driftServer;
		} else {
			// Zero means no countdown, which PauseCountdownTask shows as the plain pause label.
			fragment.lastActionTime = 0;
		}

		// Run directly so the button text updates at once and a countdown restarts if needed.
		fragment.refreshRunnable.run();

		StateButtonsFragment.refreshState(fragment);
	}
}
