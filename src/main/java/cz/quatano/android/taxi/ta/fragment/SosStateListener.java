package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.CallTimeReceiver;

final class SosStateListener extends CallTimeReceiver {

	final SosButtonFragment fragment;
	
	SosStateListener(SosButtonFragment sosButtonFragment) {
		super();
		this.fragment = sosButtonFragment;
	}

	@Override
	public final void onCallTimeReceived(long newValue) {
		// A new call time replaces both pending tasks and any countdown.
		fragment.handler.removeCallbacks(fragment.countdownTask);
		fragment.handler.removeCallbacks(fragment.cancelTask);
		fragment.sosStartTime = 0;
		fragment.sosButton.setText(R.string.sos);
		if (newValue != 0){
			// cancelTask fires 900000 ms after the call time. A call made 600000 ms ago waits
			// 300000 ms, and an overdue one runs without delay.
			long tillTimeout = (newValue + 900000L)
					- System.currentTimeMillis();
			fragment.handler.postDelayed(fragment.cancelTask, Math.max(0, tillTimeout));
		}
		fragment.sosButton.setChecked(newValue != 0);
	}
}
