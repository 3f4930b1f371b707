package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

final class HideProgressTask implements Runnable {
	private final CurrentOrderFragment fragment;

	HideProgressTask(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The task is removed before the activity check so it stops even when detached.
		fragment.handler.removeCallbacks(fragment.showWaitButtonTask);
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.startStopWaitButton.setVisibility(View.VISIBLE);
	}
}
