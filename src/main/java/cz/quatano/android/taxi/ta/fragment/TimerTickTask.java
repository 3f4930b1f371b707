package cz.quatano.android.taxi.ta.fragment;

final class TimerTickTask implements Runnable {
	private final CurrentOrderFragment fragment;

	TimerTickTask(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Remove before post keeps a single pending waitingTicker; it is rescheduled even when
		// detached.
		fragment.handler.removeCallbacks(fragment.waitingTicker);
		fragment.handler.postDelayed(fragment.waitingTicker, 1000);
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.updateWaiting();
	}
}
