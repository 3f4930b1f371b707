/*
 * Applies each current-order update to the order fragment. It stores the new order, syncs the
 * taxameter tariff, then picks one of three pages and fills its views. Page 1 shows for unflagged
 * records, page 0 for an active ride and page 2 for a finished order. The host activity, cast to
 * DirectionsCallback, gets its map, waiting and evidence switches set to match the page. For an
 * active ride, the handler also decides whether to queue a new directions request on the
 * fragment's api manager.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.joda.time.Duration;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseParams.ApiGetDirectionsParam;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiGetDirectionsResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.db.TaxiState;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb.CurrentOrderRec;
import cz.quatano.android.taxi.ta.db.TaxaDB.TaxaValues;

import java.util.Locale;

final class CurrentOrderHandler extends CurrentOrderChangedReceiver {
	private final CurrentOrderFragment fragment;

	CurrentOrderHandler(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOrderChanged(final CurrentOrderRec data, final boolean updateDirections) {
		Logger.debug(CurrentOrderFragment.TAG, ".....onCurrentOrderChanged..... rec serverTime = " + data.serverTime);

		// With no stored order yet, a connection error record is processed like any other.
		if (data.state == ApiErrorCode.ConnectionError && fragment.order != null) {
			// ignore connection errors when there is a valid order
			return;
		}
		// Returning here leaves order untouched, so the next call still compares against
		// the last order handled.
		final boolean invalidData = fragment.getActivity() == null;
		if (invalidData) {
			return;
		}

		// oldOrder keeps the previous order for the directions and finished-page comparisons
		// below; fragment.order is replaced before any view work.
		final ApiOrderTA oldOrder = fragment.order;
		final ApiOrderTA newOrder = data.order;
		fragment.order = newOrder;

		if (newOrder != null) {
			// The tariff is set for every non-null order, before the taxameter state is read.
			fragment.taxaDb.setTariff(newOrder.orderId);

			// Pickup starts only when the taxameter is OFF and the state allows action 15, so a
			// taxameter that is not OFF is left alone on repeated updates.
			if (fragment.taxaDb.getValues().state == TaxiState.OFF && newOrder.state.allowedActions[15]) {
				fragment.taxaDb.startPickup(newOrder.orderId, null);
			}
			// A riding order whose taxameter does not ride gets its ride rate from the backend.
			fragment.checkTaxameterState();
		}

		// isOrderFlagged chooses between the order list page and the two order pages; unflagged
		// records never reach the data.order.state read in the next branch.
		if (!data.isOrderFlagged()) { // ORDER LIST
			fragment.showPage(1);

			((DirectionsCallback) fragment.getActivity()).setTaxiMapActive(false);
			((DirectionsCallback) fragment.getActivity()).setWaitingEnabled(true);
			((DirectionsCallback) fragment.getActivity()).setEvidenceEnabled(false);
		} else if (data.order.state != RideState.FINISHED) { // ACTIVE RIDE
			fragment.showPage(0);

			((DirectionsCallback) fragment.getActivity()).setTaxiMapActive(true);
			((DirectionsCallback) fragment.getActivity()).setWaitingEnabled(false);
			((DirectionsCallback) fragment.getActivity()).setEvidenceEnabled(true);
			// Called before this branch sets texts and visibilities.
			CurrentOrderFragment.resetRideViews(fragment);

			final RideState state = newOrder.state;
			// allowedActions[9] selects directions toward the start address; otherwise toward the exit
			// address.
			final boolean toStart = state.allowedActions[9];

			if (toStart) {
				fragment.timeView.setVisibility(View.VISIBLE);
				// A null startTime shows the localized "now" string instead of a formatted time.
				fragment.timeView.setText(newOrder.startTime == null
						? fragment.getString(R.string.now)
						: TimeUtils.formatTime(newOrder.startTime));

				fragment.addressView.setText(newOrder.startAddress.getStreet());
				fragment.cityView.setText(newOrder.startAddress.getCity());
				fragment.exitPlaceButton.setVisibility(View.GONE);

				fragment.navigationButton.setVisibility(View.VISIBLE);
			} else {
				// Exit-address mode: the finish pin replaces the state image and no pickup time is
				// shown.
				fragment.stateImage.setImageResource(R.drawable.ic_pin_bar_top_finish_red);
				fragment.timeView.setVisibility(View.GONE);

				if (newOrder.exitAddress != null) {
					fragment.addressView.setText(newOrder.exitAddress.getStreet());
					fragment.cityView.setText(newOrder.exitAddress.getCity());
					fragment.exitPlaceButton.setVisibility(View.GONE);
					fragment.navigationButton.setVisibility(View.VISIBLE);
				} else {
					// With no exit address the exit place button is offered instead of navigation,
					// and directions show just the start address.
					fragment.addressView.setText(R.string.unknown);
					fragment.cityView.setText("");
					fragment.exitPlaceButton.setVisibility(View.VISIBLE);
					fragment.navigationButton.setVisibility(View.GONE);

					// to allow showing something
					// in nav bar
					fragment.applyDirections(false,
							ApiGetDirectionsResult.fromPlace(newOrder.startAddress));
				}
			}

			final ApiGeoPoint lastPoint = LocationTracker.getLastPoint(fragment.getActivity());
			// Without a last known location userLocation is null, and resolvePlace receives null.
			final ApiPlace userLocation = lastPoint != null
					? new ApiPlace(lastPoint, "My location")
					: null;

			// Operator precedence makes this oldOrder == null || (!toStart && resolved origins
			// differ). The first order always recalculates; toward the start, a changed origin
			// alone does not.
			final boolean recalculateDirections = oldOrder == null
					|| !toStart
					&& !ObjectUtils.nullSafeEquals(oldOrder.resolvePlace(userLocation),
							newOrder.resolvePlace(userLocation));

			// active place
			final boolean activePlaceChanged = oldOrder != null
					&& !ObjectUtils.nullSafeEquals(oldOrder.getActivePlace(), newOrder.getActivePlace());

			// recalculate directions
			if (recalculateDirections
					|| activePlaceChanged
					|| fragment.directionsResult == null
					&& !fragment.apiManager.hasTask("API_ID_GET_DIRECTIONS", FragmentUtils.requireTag(fragment)))
			{
				// Reached when the origin changed as above or the active place changed. It is also
				// reached when no result exists and no API_ID_GET_DIRECTIONS task is pending for
				// this fragment, a check that keeps repeated updates from queuing duplicate
				// requests.
				final ApiPlace origin = newOrder.resolvePlace(userLocation);
				final ApiPlace dest = newOrder.getActivePlace();

				// Four outcomes follow. With both places, directions are requested; with only the
				// origin, that place is shown. With only the destination toward the start, it is
				// shown with a toast. Anything else applies no directions.
				if (origin != null && dest != null) {
					Logger.debug("CurrentOrderChangedReceiver", "origin != null && dest != null -> ApiGetDirectionsParam"
							+ " - dest.getAddress() = " + dest.address);

					final ApiGetDirectionsParam param = new ApiGetDirectionsParam(Locale
							.getDefault().getLanguage(), origin.point, dest.point, origin, dest);

					final Bundle data1 = new Bundle();
					data1.putBoolean("BUNDLE_IS_DIRECTIONS_TO_START", toStart);

					fragment.apiManager.enqueue("API_ID_GET_DIRECTIONS", data1, param,
							FragmentUtils.requireTag(fragment));
					// Directions are applied as null while the request is queued.
					fragment.applyDirections(toStart, null);

				} else if (origin != null && dest == null) { // fallback to origin
					fragment.applyDirections(toStart, ApiGetDirectionsResult.fromPlace(origin));

				} else if (origin == null && dest != null && toStart) { // fallback to dest
					// Only toward the start does a missing origin fall back to the destination
					// alone; toward the exit that case takes the last branch.
					fragment.applyDirections(true,
							ApiGetDirectionsResult.fromSamePlace(dest));

					final Activity activity = fragment.getActivity();
					Toast.makeText(activity, R.string.cant_get_directions, Toast.LENGTH_LONG).show();

				} else {
					fragment.applyDirections(toStart, null);
				}
			}

			if (newOrder.state.allowedActions[10]) {
				fragment.taxiArrivedButton.setVisibility(View.VISIBLE);

				// The countdown uses server time, not device time. For example, start 10:30 and
				// server 10:20 give 600000 ms, which goes to hideWaitButton and is shown as a
				// duration.
				if (newOrder.startTime != null && newOrder.startTime.isAfter(data.serverTime)) {
					final long serverCountdown = newOrder.startTime.getMillis() - data.serverTime.getMillis();
					fragment.hideWaitButton(serverCountdown);
					// The message is shown and marked only while noWaitingNoticeShown is false.
					if (!fragment.noWaitingNoticeShown) {
						final Activity activity = fragment.getActivity();
						final String text = TimeUtils.formatDuration(activity, new Duration(serverCountdown));
						fragment.loadingIndicator.showError(fragment.getString(R.string.NoWaitingBeforeRide, text), null);
						CurrentOrderFragment.markNoWaitingNoticeShown(fragment);
					}
				} else {
					fragment.startStopWaitButton.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.taxiArrivedButton.setVisibility(View.GONE);
				fragment.startStopWaitButton.setVisibility(View.GONE);
			}

			// A null or empty action text for the state hides the next-step button.
			if (!TextUtils.isEmpty(state.getActionText(fragment.getActivity()))) {
				fragment.nextStepButton.setVisibility(View.VISIBLE);
				fragment.nextStepButton.setText(state.getActionText(fragment.getActivity()));
			} else {
				fragment.nextStepButton.setVisibility(View.GONE);
			}

			fragment.updateInfo();
		} else {
			// Finished page: map, waiting and evidence are all switched off.
			fragment.showPage(2);

			((DirectionsCallback) fragment.getActivity()).setTaxiMapActive(false);
			((DirectionsCallback) fragment.getActivity()).setWaitingEnabled(false);
			((DirectionsCallback) fragment.getActivity()).setEvidenceEnabled(false);

			// When the previous order was already finished, only the read-only price views are
			// refreshed. The editable fields, rating, evidence and note stay untouched, so a
			// repeated finished update does not clear them.
			if (oldOrder != null && oldOrder.state == RideState.FINISHED) {
				if (oldOrder.state == RideState.FINISHED) {
					final String type = oldOrder == null ? "null" : String.valueOf(oldOrder.state);
					Logger.debug("CurrentOrderChangedReceiver", "oldOrder state = " + type);

					final TaxaValues tv = fragment.taxaDb.getValues();

					fragment.waitingFee = tv.getWaitingFee();
					fragment.enterPriceLabel.setText(TaxiUtils.formatPrice(tv.pickUpPrice));
					// Distance is truncated to int before the trimmed formatting.
					fragment.distNumbView.setText(TaxiUtils.formatPriceTrimmed((int) tv.distance));
					fragment.sumPriceView.setText(TaxiUtils.formatPrice(tv.getTotalPrice()));
					// Total waiting time is shown in whole minutes by integer division by 60000;
					// for example, 150000 shows 2.
					fragment.waitTimeView.setText("" + tv.getTotalWaitingTime() / 60000);

					fragment.showPriceInfo(oldOrder);
				}
			} else {
				// First arrival at the finished page: the summary and the editable fields are
				// prefilled from the taxameter, and the final price is left empty. Rating,
				// evidence and note are reset.
				final TaxaValues tv = fragment.taxaDb.getValues();

				fragment.waitingFee = tv.getWaitingFee();
				fragment.enterPriceLabel.setText(TaxiUtils.formatPrice(tv.pickUpPrice));
				fragment.distNumbView.setText(TaxiUtils.formatPriceTrimmed((int) tv.distance));
				fragment.sumPriceView.setText(TaxiUtils.formatPrice(tv.getTotalPrice()));
				fragment.waitTimeView.setText("" + tv.getTotalWaitingTime() / 60000);

				// fragment.order here is newOrder, set above, used only when there was no
				// previous order.
				final ApiOrderTA order = oldOrder != null ? oldOrder : fragment.order;

				fragment.showPriceInfo(order);

				fragment.enterPriceEdit.setText(TaxiUtils.formatPrice(tv.pickUpPrice));
				fragment.distNumbEdit.setText(TaxiUtils.formatPriceTrimmed((int) tv.distance));
				fragment.sumPriceEdit.setText("");
				fragment.waitEdit.setText("" + tv.getTotalWaitingTime() / 60000);

				fragment.ratingGroup.clearCheck();
				fragment.evidenceCheck.setChecked(false);
				fragment.noteEdit.setText("");
			}
		}
	}
}
