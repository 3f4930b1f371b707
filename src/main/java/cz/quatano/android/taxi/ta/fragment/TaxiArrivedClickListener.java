/*
 * Reports arrival at pickup when the current order allows it. The access token, order id and last
 * known location are sent through the fragment's sendOrder, along with the progress and error
 * message ids.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiTaxiArrivedParam;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

final class TaxiArrivedClickListener implements OnClickListener {
	private final CurrentOrderFragment fragment;

	TaxiArrivedClickListener(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// Same allowedActions[10] condition that shows taxiArrivedButton in CurrentOrderHandler.
		if (fragment.order != null && fragment.order.state.allowedActions[10]) {
			final Activity activity = fragment.getActivity();
			// The location may be null when none is known yet; it is passed to the parameters as
			// is.
			final ApiGeoPoint loc = LocationTracker.getLastPoint(activity);
			final ApiTaxiArrivedParam param = new ApiTaxiArrivedParam(
					DriverLoginState.getAccessToken(activity), fragment.order.orderId, loc);
			fragment.sendOrder(param, R.string.send_arrived_progress,
					R.string.cant_send_arrived);
		}
	}
}
