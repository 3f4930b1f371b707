/*
 * Shows the time left until the fragment's lastActionTime deadline on the pause button. While time
 * remains, it reposts the fragment's refresh runnable every second.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;

final class PauseCountdownTask implements Runnable {
	private final StateButtonsFragment fragment;

	PauseCountdownTask(final StateButtonsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Removing first keeps at most one refresh pending even when run is called directly.
		fragment.handler.removeCallbacks(fragment.refreshRunnable);

		final long millis = fragment.lastActionTime - System.currentTimeMillis();
		if (millis > 0) {
			fragment.pauseButton.setText(fragment.getString(R.string.pause) + '\n'
					+ TimeUtils.formatTimeMillis(millis));
			fragment.handler.postDelayed(fragment.refreshRunnable, 1000);

		} else if (fragment.lastActionTime != 0) {
			// A passed deadline shows 00:00 and stops reposting, while a zero deadline shows the
			// plain pause text.
			fragment.pauseButton.setText(fragment.getString(R.string.pause) + "\n00:00");

		} else {
			fragment.pauseButton.setText(R.string.pause);
		}
	}
}
