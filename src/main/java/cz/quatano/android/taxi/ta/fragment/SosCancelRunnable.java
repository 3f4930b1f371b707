package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

final class SosCancelRunnable implements Runnable {
	
	final SosButtonFragment fragment;
	
	SosCancelRunnable(SosButtonFragment sosButtonFragment) {
		super();
		this.fragment = sosButtonFragment;
	}

	/**
	 * Drops any pending post of itself, clears the countdown, then sends the cancel request with
	 * the access token.
	 */
	public final void run() {
		fragment.handler.removeCallbacks(this);
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.sosStartTime = 0;
		ApiParams.ApiCancelSOSParam sosParam = new ApiParams.ApiCancelSOSParam(
				DriverLoginState.getAccessToken(fragment.getActivity()));
		fragment.apiClient.enqueue("API_ID_CANCEL_SOS_CALL", null, sosParam,
				FragmentUtils.requireTag(fragment));
	}
}
