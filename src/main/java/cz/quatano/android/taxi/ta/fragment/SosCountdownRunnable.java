/*
 * Counts down to the SOS deadline in sosStartTime, updating the button label once a second through
 * the handler and sending the SOS request when the deadline passes.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

final class SosCountdownRunnable implements Runnable {

	final SosButtonFragment fragment;

	SosCountdownRunnable(SosButtonFragment sosButtonFragment) {
		super();
		this.fragment = sosButtonFragment;
	}

	public final void run() {
		// Dropping its own pending post first means a direct call from the click listener never
		// leaves two ticks queued.
		fragment.handler.removeCallbacks(this);
		if (fragment.getActivity() == null) {
			return;
		}
		// Zero means no countdown is armed, so nothing happens.
		if (fragment.sosStartTime != 0) {
			long diff = fragment.sosStartTime - System.currentTimeMillis();
			if (diff > 0) {
				fragment.sosButton
						.setText(((diff + 500) / 1000) + " " + fragment.getString(R.string.seconds_abbrev));
				fragment.handler.postDelayed(this, 1000);
			} else {
				// Clearing the deadline before sending keeps a later tick from sending a second
				// request.
				fragment.sosStartTime = 0;
				fragment.sosButton.setText(R.string.sos);
				ApiParams.ApiSendSOSParam sosParam = new ApiParams.ApiSendSOSParam(
						DriverLoginState.getAccessToken(fragment.getActivity()));
				fragment.apiClient.enqueue("API_ID_SEND_SOS_CALL", null, sosParam,
						FragmentUtils.requireTag(fragment));
			}
		}
	}
}
