/*
 * Handles the driver's main action button on the current-order screen, choosing the action from
 * the ride state of the order held by CurrentOrderFragment. In the ACCEPTED and ARRIVED states it
 * opens rate selection, and in WAITING it sends an arrived message through fragment.sendOrder. In
 * RIDING it looks up the exit place by enqueuing a reverse-geocode request on the fragment's
 * apiManager, or ends the ride at once when no position is known. The listener keeps no state of
 * its own and reads the fragment's order, taxaDb, loadingIndicator and apiManager on every click.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

import java.util.Locale;

final class ArrivalClickListener implements View.OnClickListener {

	final CurrentOrderFragment fragment;

	ArrivalClickListener(CurrentOrderFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		// Without an order there is no id or state to act on, so the click is ignored.
		if (fragment.order == null) {
			return;
		}
		String mAccessToken = DriverLoginState.getAccessToken(fragment.getActivity());
		int mOrderId = fragment.order.orderId;
		switch (fragment.order.state) {
			// ACCEPTED and ARRIVED share a branch: both open rate selection and send nothing yet.
			case ACCEPTED:
			case ARRIVED:
				fragment.selectRates();
				break;
			case WAITING:
				// The last point is not null-checked here, unlike in RIDING, so the arrival can
				// be sent without a position.
				ApiBaseCommon.ApiGeoPoint lastPoint = LocationTracker.getLastPoint(fragment.getActivity());
				ApiParams.ApiTaxiArrivedParam atap = new ApiParams.ApiTaxiArrivedParam(mAccessToken, mOrderId, lastPoint);
				fragment.sendOrder(atap, R.string.send_arrived_progress, R.string.cant_send_arrived);
				break;
			case RIDING:
				// When the fragment does not allow choosing an exit place, the RIDING click does
				// nothing.
				if(fragment.canSelectExitPlace()) {
					// A point stored in taxaDb is preferred, and the tracker's last position is
					// used only when none is stored.
					if (fragment.taxaDb.getValues().getLastPoint() == null) {
						Logger.debug(CurrentOrderFragment.TAG, "STATE_JOURNEY");
						ApiBaseCommon.ApiGeoPoint currentPoint = LocationTracker.getLastPoint(fragment.getActivity());
						if (currentPoint != null) {
							Logger.debug(CurrentOrderFragment.TAG, "ziskan alespon nejaky bod - " + currentPoint.toString());
							fragment.loadingIndicator.showProgress(fragment.getString(R.string.getting_exit_address));
							// The address comes back later as request "API_ID_GET_EXIT_PLACE",
							// tagged with the fragment, and is named in the device's default
							// language.
							fragment.apiManager.enqueue("API_ID_GET_EXIT_PLACE", null, new ApiBaseParams.ApiReverseGeocodeParam(Locale.getDefault().getLanguage(), currentPoint), FragmentUtils.requireTag(fragment));
						} else {
							Logger.debug(CurrentOrderFragment.TAG, "neziskan zadny bod...");
							// With no position at all, the ride ends with an empty place and no
							// geocoding is done.
							fragment.sendEndRide(ApiBaseCommon.ApiPlace.createEmpty(fragment.getActivity()));
						}
					} else {
						fragment.loadingIndicator.showProgress(fragment.getString(R.string.getting_exit_address));
						fragment.apiManager.enqueue("API_ID_GET_EXIT_PLACE", null, new ApiBaseParams.ApiReverseGeocodeParam(Locale.getDefault().getLanguage(), fragment.taxaDb.getValues().getLastPoint().point), FragmentUtils.requireTag(fragment));
					}
				}
				break;
			// Any other state leaves the button without effect.
			default:
				break;
			}
	}
}
