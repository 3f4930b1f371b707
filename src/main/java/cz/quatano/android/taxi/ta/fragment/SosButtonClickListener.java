/*
 * Handles taps on the SOS toggle. Checking it arms a five-second countdown run by countdownTask;
 * unchecking it while an SOS call time is recorded or a send is still queued keeps the toggle
 * checked, shows cancel progress and runs cancelTask.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.ta.R;

final class SosButtonClickListener implements View.OnClickListener {

	final SosButtonFragment fragment;

	SosButtonClickListener(SosButtonFragment sosButtonFragment) {
		super();
		this.fragment = sosButtonFragment;
	}

	/**
	 * Any pending countdownTask is dropped first so only one countdown runs.
	 */
	public final void onClick(View v) {
		fragment.handler.removeCallbacks(fragment.countdownTask);
		fragment.sosButton.setText(R.string.sos);
		if (fragment.sosButton.isChecked()) {
			// The deadline lies 5000 ms ahead; countdownTask shows the seconds left and sends the
			// call once it passes.
			fragment.sosStartTime = System.currentTimeMillis() + 5000L;
			fragment.countdownTask.run();
		} else if (fragment.sosState.timestamp != 0 || fragment.apiClient.hasTask("API_ID_SEND_SOS_CALL", FragmentUtils.requireTag(fragment))) {
			// The tap unchecked the toggle, so it is checked again while the active SOS is being
			// canceled; with no call time and no pending send, the uncheck stands.
			fragment.sosButton.setChecked(true);
			fragment.cancelHandler.showProgress(fragment.getString(R.string.sosCallCancelingProgress));
			fragment.cancelTask.run();
		}
	}
}
