package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

/**
 * Toggles waiting on and off for the current order.
 */
final class StartWaitingClickListener implements View.OnClickListener {

	final CurrentOrderFragment fragment;

	StartWaitingClickListener(CurrentOrderFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (!fragment.taxaDb.getValues().isWaiting()) {
			// The server is told only on the first start, while nothing was waited yet and an
			// order exists. Later restarts change local state only.
			if (fragment.order != null && fragment.taxaDb.getValues().getTotalWaitingTime() == 0L) {
				ApiParams.ApiStartWaitingParam sap = new ApiParams.ApiStartWaitingParam(DriverLoginState.getAccessToken(fragment.getActivity()), fragment.order.orderId);
				fragment.sendOrder(sap, R.string.send_start_waiting_progress, R.string.cant_send_start_waiting);
			}
			// Local waiting starts even with no order, when nothing is sent.
			fragment.taxaDb.startWaiting();
		}
		else {
			fragment.taxaDb.stopWaiting();
		}
	}
}
