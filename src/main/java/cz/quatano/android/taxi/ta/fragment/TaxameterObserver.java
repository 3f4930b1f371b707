/*
 * Reacts to taxameter changes. Data updates redraw the map and the speed. Waiting changes swap the
 * play or pause icon and start or stop the waiting ticker.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.db.TaxameterReceiver;
import cz.quatano.android.taxi.ta.R;

final class TaxameterObserver extends TaxameterReceiver {
	private final CurrentOrderFragment fragment;

	TaxameterObserver(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdate() {
		Logger.debug(CurrentOrderFragment.TAG, "TaxameterReceiver: onDbChanged");
		fragment.mapView.invalidate();
		fragment.updateSpeed();
	}

	@Override
	public void onWaiting() {
		if (fragment.taxaDb.getValues().isWaiting()) {
			fragment.startStopWaitButton.setImageResource(R.drawable.ic_pause);
			// The ticker runs at once instead of being posted.
			fragment.waitingTicker.run();
		} else {
			fragment.startStopWaitButton.setImageResource(R.drawable.ic_play);
			// When waiting ends, its pending callbacks are removed from the handler.
			fragment.handler.removeCallbacks(fragment.waitingTicker);
		}
		fragment.updateWaiting();
	}
}
