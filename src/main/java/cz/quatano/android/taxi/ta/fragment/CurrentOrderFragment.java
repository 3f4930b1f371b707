/*
 * Drives the driver's screen for the current taxi order. It shows route, speed and waiting
 * figures, starts and ends the ride with the backend, and collects the ride evidence and payment.
 * User actions and dialog callbacks queue requests on apiManager under an operation string, and
 * onApiResult branches on that string to continue the flow. For example, confirm leads to a
 * directions or reverse-geocode reply, then sendStartRide, then the batched order change, then
 * taxaDb.startRide. The order, chosen rates and directions live in fields that onSaveInstanceState
 * stores and onCreateView restores, while the taxameter values come from the shared taxaDb.
 * onCreateView must run first: it sets up the views, the handler and apiManager that onStart and
 * onStop use to add and undo the map overlays, receivers and pending tasks.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import org.joda.time.DateTime;

import com.google.android.maps.Overlay;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.activity.map.MapScreen;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.common.NumericKeyListener;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.lib.db.TaxameterReceiver;
import cz.quatano.android.taxi.lib.db.TaxiState;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedFragment;
import cz.quatano.android.taxi.lib.overlay.ItemOverlay;
import cz.quatano.android.taxi.lib.widget.CustomMapView;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.DirectionsCallback;
import cz.quatano.android.taxi.ta.activity.TaxiAppCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.api.RideEvidenceOption;
import cz.quatano.android.taxi.ta.api.PriceType;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.db.TaxaDB;
import cz.quatano.android.taxi.ta.fragment.dialog.PayBonusCreditDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.PayCorporateCallback;
import cz.quatano.android.taxi.ta.fragment.dialog.PayCorporateDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.RateDetailCallback;
import cz.quatano.android.taxi.ta.fragment.dialog.RateDetailDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.RateSelectCallback;
import cz.quatano.android.taxi.ta.fragment.dialog.RateSelectDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.ViolationPriceCallback;
import cz.quatano.android.taxi.ta.map.RouteOverlay;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.Locale;

public class CurrentOrderFragment extends RunWhenResumedFragment implements 
ApiResultReceiver, ApiCallbacks, DirectionsCallback,  
TaxiAppCallback, RateDetailCallback, RateSelectCallback,
ViolationPriceCallback, PayCorporateCallback {

	/**
	 * Also used as the log tag in confirm.
	 */
	public static final String TAG = CurrentOrderFragment.class.getSimpleName();

	public static CurrentOrderFragment newInstance() {
		return new CurrentOrderFragment();
	}

	ApiFragment apiManager;
	HeadlessFragment loadingIndicator;
	private CurrentOrderDb orderDb;
	TaxaDB taxaDb;
	private RouteOverlay routeLayer;
	private Overlay pathOverlay;
	CustomMapView mapView;

	Handler handler;

	// data
	ApiCommon.ApiOrderTA order;
	/**
	 * Last directions shown on the map; sendEndRide sends its points as the planned route, and
	 * onSaveInstanceState keeps it.
	 */
	ApiBaseResults.ApiGetDirectionsResult directionsResult;
	/**
	 * Start and ride rates picked for the order. confirm and sendStartRide need rideRate to be
	 * non-null, while a null startRate sends a zero rate id and a zero pick-up price.
	 */
	private ApiCommon.ApiStartRate startRate;
	private ApiBaseCommon.ApiRideRate rideRate;
	
	/**
	 * Last tariff results from the getAllStartTariff and getAllRideTariff branches. Only
	 * successful ones are also stored in DriverLoginState, where selectRates reads them.
	 */
	private ApiResults.ApiGetAllStartTariffResult startTariffResult;
	private ApiResults.ApiGetAllRideTariffResult rideTariffResult;

	/**
	 * Last delay passed to hideWaitButton.
	 */
	long delay;
	boolean waitingStopped;
	/**
	 * Set once the driver was told that waiting may not start before the ride's start time.
	 */
	boolean noWaitingNoticeShown;

	// view
	ViewFlipper flipper;
	private View topPanel;
	ImageView stateImage;
	TextView timeView;
	TextView addressView;
	TextView cityView;
	private TextView durationView;
	private TextView distanceView;
	private TextView speedView;
	private TextView waitingLabelView;
	private TextView waitingView;
	View exitPlaceButton;
	View taxiArrivedButton;
	private RelativeLayout innerLayout;
	
	Button nextStepButton;
	View navigationButton;
	ImageButton startStopWaitButton;

	
	// middle part
	private View myLocationButton;
	TextView enterPriceLabel;
	EditText enterPriceEdit;
	
	private TextView distUnitPriceView;
	TextView distNumbView;
	EditText distNumbEdit;

	private TextView waitUnitPriceView;
	TextView waitTimeView;
	EditText waitEdit;
	
	TextView sumPriceView;
	EditText sumPriceEdit;

	RadioGroup ratingGroup;
	
	CheckBox evidenceCheck;
	EditText noteEdit;
	Button closeOrderButton;
	Button creditCloseButton;
	
	int waitingFee = 0;
	/**
	 * Set when the driver declines in onResult. View creation clears it, as it does
	 * evidenceOpened, which onPayCancelled sets.
	 */
	boolean priceDialogDeclined = false;
	boolean evidenceOpened = false;

	TextView sumInfoView;
	ImageView alternativePriceImage;
	
	final CurrentOrderFragment fragment = this; 
	
	/**
	 * Counts tariff fetches started by selectRates. It is only ever 0 or 1, so at most one fetch
	 * happens before missing tariffs end in a toast.
	 */
	private int tariffRetryCount = 0;
	
	/**
	 * Both tasks run on handler, which onCreateView creates; onStop removes waitingTicker as well
	 * as this one.
	 */
	final Runnable showWaitButtonTask = new HideProgressTask(this);

	final Runnable waitingTicker = new TimerTickTask(this);

	/**
	 * Registered in onStart and unregistered in onStop, so order changes reach this fragment only
	 * while it is started.
	 */
	private final CurrentOrderChangedReceiver orderListener = new CurrentOrderHandler(this);
	
	/**
	 * Registered with LocalBroadcastManager in onStart and removed in onStop; its registered flag
	 * guards both steps.
	 */
	private final TaxameterReceiver taxameterReceiver = new TaxameterObserver(this);

	/**
	 * Sends the end of the ride with the given exit place.
	 */
	void sendEndRide(ApiBaseCommon.ApiPlace place) {
		// Nothing is sent unless there is an order in RIDING state and the taxameter has a ride
		// rate. In every other case the call returns silently.
		TaxaDB.TaxaValues values = taxaDb.getValues();
		if (order != null)
			if (order.state == RideState.RIDING)
				if (values.rideRate != null) {
					// Ride duration goes in whole minutes and waiting in whole seconds, both
					// truncated: 754000 ms of riding gives 12, and 95500 ms of waiting gives 95.
					// Price and waiting fee come from the rate's pricing with the same distance
					// and times. The planned route is sent as an empty string when no directions
					// or points are known.
					ApiParams.ApiEndRideParam param = new ApiParams.ApiEndRideParam(
						DriverLoginState.getAccessToken(getActivity()),
						order.orderId,
						place,
						TaxiUtils.encodePolyline(values.unmodifiablePoints),
						(int)values.distance,
						(int)(values.getRideDuration() / DateUtils.MINUTE_IN_MILLIS),
						(int)(values.getTotalWaitingTime() / DateUtils.SECOND_IN_MILLIS),
						values.rideRate.pricing.code,
						values.rideRate.pricing.getPrice(
							values.rideRate, (int)values.distance,
							values.getRideDuration(), values.getTotalWaitingTime()),
						values.rideRate.pricing.getWaitingFee(values.rideRate,
								values.getTotalWaitingTime()),
						values.rideRate.waitPrice,
						new DateTime(),
						directionsResult != null && directionsResult.points != null ?
								TaxiUtils.encodePolyline(directionsResult.points) : ""
					);
					sendOrder(param, R.string.send_end_ride_progress, R.string.cant_send_end_ride);
				}
	}

	/**
	 * Sends with an empty bundle; only sendStartRide needs extra data in the bundle.
	 */
	void sendOrder(ApiParams.ApiOrderParam orderParam, int progressResourceId, int toastFailedResourceId) {
		sendOrderWithBundle(orderParam, progressResourceId, toastFailedResourceId, new Bundle());
	}
	
	/**
	 * Each call sends one batch under API_ID_SEND_CHANGED_ORDER_STATE. The order request is always
	 * first in the batch, which onApiResult relies on when it reads results.get(0).
	 */
	private void sendOrderWithBundle(ApiParams.ApiOrderParam orderParam, int progressResourceId, int toastFailedResourceId, Bundle bundle) {
		ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(this).getGeoPoint();
		
		// a notification request is sent along when the position is known
		ApiBaseParams.ApiBeBatchParamWtAccessToken apiParamsBe = new ApiBaseParams.ApiBeBatchParamWtAccessToken(geoPoint != null ?
				ImmutableList.of(orderParam,
						new ApiParams.ApiGetNotificationParam(
								DriverLoginState.getAccessToken(getActivity()),
								TaxiTAapp.from(this).getLastUpdateTime(),
								geoPoint.point, geoPoint.getTime(),
								TaxiTAapp.from(this).getActualOrderId() 
								))
					: ImmutableList.of(orderParam));
		
		// The failure text id travels in the bundle, so onApiResult can show the toast that fits
		// whichever change failed.
		bundle.putInt("BUNDLE_TOAST_FAILED_RID", toastFailedResourceId);
		
		// Hidden again at the start of the API_ID_SEND_CHANGED_ORDER_STATE branch of onApiResult.
		loadingIndicator.showProgress(getString(progressResourceId));
		apiManager.enqueue("API_ID_SEND_CHANGED_ORDER_STATE", bundle, apiParamsBe, FragmentUtils.requireTag(this));
	}

	/**
	 * Changes the flipper only when a different page is asked for.
	 */
	void showPage(int page) {
		if (flipper.getDisplayedChild() != page) {
			flipper.setDisplayedChild(page);
		}
	}

	void hideWaitButton(long delay) {
		// Hidden until showWaitButtonTask runs after the given delay. onStop removes any pending
		// showWaitButtonTask.
		startStopWaitButton.setVisibility(View.INVISIBLE);
		this.delay = delay;
		handler.postDelayed(showWaitButtonTask, this.delay);
	}
	
	/**
	 * Puts the ride views back to the way to the start place; the handler then sets what differs.
	 */
	static void resetRideViews(CurrentOrderFragment fragment) {
		fragment.stateImage.setImageResource(R.drawable.ic_pin_bar_top_start_green);
	}

	/**
	 * Marks that the driver was told of the wait before the start; hideWaitButton already
	 * scheduled showWaitButtonTask to show the wait button at the start time.
	 */
	static void markNoWaitingNoticeShown(CurrentOrderFragment fragment) {
		fragment.noWaitingNoticeShown = true;
	}

	/**
	 * True when the order's state lets the exit place be set, which ending the ride does.
	 */
	boolean canSelectExitPlace() {
		return order != null && order.state.allowedActions[13];
	}

	/**
	 * Keeps the result for saving and for sendEndRide, hands it to the route layer with isStart,
	 * and refreshes duration, distance, speed and waiting. A null result shows the question-mark
	 * placeholders.
	 */
	void applyDirections(boolean isStart, ApiBaseResults.ApiGetDirectionsResult result) {
		directionsResult = result;
		routeLayer.setDirections(isStart, result);
		updateInfo();
	}

	/** Starts the ride */
	private void sendStartRide(ApiBaseResults.ApiGetDirectionsResult result) {
		TaxaDB.TaxaValues values = taxaDb.getValues();
		if (order != null) {
			if (order.state == RideState.ACCEPTED || order.state == RideState.ARRIVED){
				// The start is sent only when the taxameter's orderId equals this order's id, and
				// only when a ride rate is chosen. Otherwise nothing is sent and no message is
				// shown.
				if (values.orderId == order.orderId) {

					if (rideRate != null) {
					
					// Without a start rate both stay 0, so the start is sent with no start rate id
					// and no pick-up price.
					int startRateId = 0;
					int pickUpPrice = 0;
					
					if (startRate != null) {
						
						switch (startRate.type) {
						// Type 1 adds a fixed delivery charge: a pick-up rate of 40 with a fixed
						// rate of 20 gives 60.
						case 1:
							pickUpPrice = startRate.pickUpRate +
									startRate.deliveryRateFix;
							break;

						// Type 2 charges per thousand units of result.distance, truncated: pick-up
						// 40, variable 25 and distance 3500 give 40 + 87 = 127. A distance of 0 or
						// less adds nothing.
						case 2:
							pickUpPrice = startRate.pickUpRate + (
									result.distance > 0 ? (int)(
									startRate.deliveryRateVariable * result.distance / 1000L) : 0);
							break;
							
						// Any other type throws, so a start rate of an unknown type ends the start
						// attempt with an exception.
						default:
							throw new RuntimeException("Not implemented");
						}
						
						startRateId = startRate.startRateId;
					}
					
					ApiParams.ApiStartRideParam param = new ApiParams.ApiStartRideParam(
						DriverLoginState.getAccessToken(getActivity()),
						order.orderId,
						startRateId,
						rideRate.rateId,
						result.getEndPlace(),

						pickUpPrice,
						new DateTime(),
						(int)(values.getTotalWaitingTime() / DateUtils.SECOND_IN_MILLIS) // counted waiting seconds
					);

					// onApiResult reads the ride rate back from this bundle and passes it to
					// taxaDb.startRide once the backend accepts the start.
					Bundle bundle = new Bundle();
					bundle.putParcelable(ApiBaseCommon.ApiRideRate.CLASS_NAME, rideRate);
					Logger.debug("startRide", "getTotalWaitingTime - " + values.getTotalWaitingTime());
					sendOrderWithBundle(param, R.string.send_start_ride_progress, R.string.cant_send_start_ride, bundle);
				}
				
				}
			}
		}
	}

	/**
	 * Selects the rates of the order from the locally known tariffs or requests them from the backend.
	 */
	final void selectRates() {

		// With no order nothing happens, and the retry counter does not change.
		if (order != null) {
			
			Logger.debug("selectRates", "order.getStartRateId() = " + order.startRateId);
			Logger.debug("selectRates", "order.getRideRateId() = " + order.rideRateId);
			DriverLoginState dl = TaxiTAapp.from(this).driverLoginState;
			
			ApiResults.ApiGetAllStartTariffResult startTariffs = dl.startTariffResult;
			ApiResults.ApiGetAllRideTariffResult rideTariffs = dl.rideTariffResult;
			
			// Both tariff lists must be cached; if either one is missing, the fetch branch below
			// runs.
			if ((startTariffs != null) && (rideTariffs != null))  {
				// A successful lookup resets the counter, so a later empty cache may be fetched
				// again.
				tariffRetryCount = 0;
				ApiCommon.ApiStartRate selectedStartRate = null;
				
				// The break leaves only the inner loop, so the scan goes on through later tariffs,
				// and a later match replaces an earlier one. Ride rates below are found the same
				// way.
				for (ApiCommon.ApiStartTariff s : startTariffs.tariffs) {
					for (ApiCommon.ApiStartRate sr : s.rates) {
						if (sr.startRateId == order.startRateId) {
							selectedStartRate = sr;
							break;
						}
					}
				}
				
				ApiBaseCommon.ApiRideRate selectedRideRate = null;
				
				for (ApiCommon.ApiRideTariff rt : rideTariffs.tariffs) {
					for (ApiBaseCommon.ApiRideRate r : rt.rates) {
						if (r.rateId == order.rideRateId) {
							selectedRideRate = r;
							break;
						}
					}
				}
				
				// An id without a match leaves the rate null. confirm then refuses to start
				// because rideRate is null.
				rideRate = selectedRideRate;
				startRate = selectedStartRate;

				showRateDialog();
			} else {
				// On the first miss the counter goes from 0 to 1 and both lists are requested in
				// one batch, whose handler caches them and calls selectRates again. If they are
				// still missing then, the counter is 1, so the toast is shown and the counter
				// returns to 0. A failed batch leaves the counter at 1, so the next call shows the
				// toast without fetching.
				if (tariffRetryCount <= 0) {
					tariffRetryCount += 1;
					loadingIndicator.showProgress(getString(R.string.refresh));
					ApiParams.ApiGetAllStartTariffParam ati = new ApiParams.ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(getActivity()));
					ApiParams.ApiGetAllRideTariffParam ari = new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(getActivity()));

					// The order of the two params fixes the order of results, which the
					// getAllTariffBatch branch reads as index 0 and 1.
					ApiBaseParams.ApiBeBatchParamWtAccessToken apiParamsBe = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(ati, ari));
					
					apiManager.enqueue("getAllTariffBatch", null, apiParamsBe, FragmentUtils.requireTag(this));
				} else {
					tariffRetryCount = 0;
					Toast.makeText(getActivity(), R.string.cant_get_tariff, Toast.LENGTH_LONG).show();
				}
			}
		}

	}


	/**
	 * Shows the currently chosen start and ride rates. With this fragment set as target, the
	 * dialog can reach the callback methods below, and onStartRateSelected and onRideRateSelected
	 * open it again.
	 */
	private void showRateDialog() {
		RateDetailDialog infoDialog = RateDetailDialog.newInstance(
				getActivity(), startRate, rideRate);
		infoDialog.setTargetFragment(this, 0);
		infoDialog.show(getFragmentManager(), "selectStartRideRateDialog");
	}

	/**
	 * Builds one line per note: a limit or guaranteed price formatted into its label, then the
	 * corporate label on its own line. An order with a limit price that is paid corporately gets
	 * two lines. A plain order gets none, and both the note and its image are hidden.
	 */
	void showPriceInfo(ApiCommon.ApiOrderTA currentOrder) {
		String info = "";
		switch (currentOrder.type) {
		case LIMIT_PRICE:
			info = "" + String.format(RideEvidenceOption.LIMIT_PRICE.getLabel(getActivity()),
					TaxiUtils.formatPrice(currentOrder.limit));
			break;
		case GUARANTEED_PRICE:
			info = "" + String.format(RideEvidenceOption.GUARANTEED_PRICE.getLabel(getActivity()),
					TaxiUtils.formatPrice(currentOrder.guaranteedPrice));
			break;
		default:
			break;
		}
		if (currentOrder.payCorporate) {
			if (info.length() > 0) {
				info = info + "\n";
			}
			info = info + RideEvidenceOption.CORPORATE.getLabel(getActivity());
		}
		if (info.length() == 0) {
			sumInfoView.setVisibility(View.GONE);
			alternativePriceImage.setVisibility(View.GONE);
		} else {
			sumInfoView.setText(info);
			sumInfoView.setVisibility(View.VISIBLE);
			alternativePriceImage.setVisibility(View.VISIBLE);
		}
		// Width 0 with weight 1 makes the close button fill the row's free space, now that the
		// credit button is gone.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		creditCloseButton.setVisibility(View.GONE);
		closeOrderButton.setText(R.string.rideEvidenceCloseOrder);
		params.weight = 1.0F;
		closeOrderButton.setLayoutParams(params);
	}

	/**
	 * Returns true when the taxameter state matches the order; otherwise requests the ride rate again.
	 */
	boolean checkTaxameterState() {
		// Only a RIDING order whose taxameter is not in RIDE is inconsistent; every other
		// combination, including no order, counts as consistent. An inconsistent state returns
		// false even when nothing is queued, because a request is pending or the fragment is
		// detached.
		boolean consistent = false;
		if (order != null && order.state == RideState.RIDING
				&& taxaDb.getValues().state != TaxiState.RIDE) {
			// The hasTask check keeps repeated calls from queuing the same ride rate request
			// more than once.
			if (!apiManager.hasTask("API_ID_GET_START_RIDE_RATE", FragmentUtils.requireTag(this)) && getActivity() != null) {
				Toast.makeText(getActivity(), R.string.inconsistent_taxameter, Toast.LENGTH_SHORT).show();
				String accessToken = TaxiTAapp.from(this).driverLoginState.getAccessToken();
				ApiParams.ApiGetRideRateParam param = new ApiParams.ApiGetRideRateParam(accessToken, order.rideRateId);
				// The reply is handled in the API_ID_GET_START_RIDE_RATE branch, which starts the
				// taxameter with the fetched rate.
				apiManager.enqueue("API_ID_GET_START_RIDE_RATE", null, param, FragmentUtils.requireTag(this));
			}
		} else {
			consistent = true;
		}
		return consistent;
	}

	@Override
	public final void onProgressCancelled(int method, Bundle bundle) {
	}

	@Override
	public final void onRideRateSelected(ApiBaseCommon.ApiRideRate rate) {
		// A null rate keeps the previous choice, and the detail dialog is shown again either way.
		if (rate != null) {
			rideRate = rate;
		}
		showRateDialog();
	}

	@Override
	public final void onDirectionsResult(ApiBaseResults.ApiGetDirectionsResult result) {
		// Sends the new directions as an order update; without an activity or an order nothing is
		// sent.
		if (getActivity() != null)
			if (order != null)
				sendOrder(
					new ApiParams.ApiUpdateOrderTAParam(
						DriverLoginState.getAccessToken(getActivity()),
						order.orderId,
						result),
					R.string.send_update_order,
					R.string.cant_send_update_order);
	}

	@Override
	public final void onStartRateSelected(ApiCommon.ApiStartRate startRideRate) {
		// As in onRideRateSelected, a null start rate leaves the current one in place.
		if (startRideRate != null) {
			startRate = startRideRate;
		}
		showRateDialog();
	}

	@Override
	public final void onPayParamEntered(ApiParams.ApiSaveRecordRideParam param) {
		// The reply is handled in the ApiSaveRecordRideResult part of the
		// API_ID_SEND_CHANGED_ORDER_STATE branch.
		sendOrder(param, R.string.send_save_record_ride_progress, R.string.cant_save_record_ride);
	}
	
	
	@Override
	public final void onApiResult(String operation, Bundle bundle, ApiBaseResults.IApiResult apiResult) {
		// Dispatches on the operation string given to apiManager.enqueue; an operation without a
		// branch throws at the end.
		if (operation.equals("API_ID_GET_DIRECTIONS")) {
			ApiBaseResults.ApiGetDirectionsResult res = (ApiBaseResults.ApiGetDirectionsResult) apiResult;
			if (res.isSuccess()) {
				Logger.debug("CurrentOrderFragment - API_ID_GET_DIRECTIONS", 
						"direction exitPlace lat - " + res.getEndPlace().point.getLatitude() + 
						", lon - " + res.getEndPlace().point.getLongitude() +
						", res.getExitPlace().getAddress()" + res.getEndPlace().address);
				// Whether the route leads to the start comes from the bundle of the original
				// request.
				applyDirections(bundle.getBoolean("BUNDLE_IS_DIRECTIONS_TO_START"),
						res);
			} else {
				Toast.makeText(getActivity(), R.string.cant_get_directions, Toast.LENGTH_LONG).show();
			}
			
		} else if (operation.equals("API_ID_SEND_CHANGED_ORDER_STATE")) {
			loadingIndicator.hideProgress();
			
			ApiBaseResults.ApiBeBatchResult res = (ApiBaseResults.ApiBeBatchResult) apiResult;

			// true when a dialog already informs about the failure, so no toast is shown
			boolean errorDialogShown;
			
			// Only the first result of the batch is the order change. The second, when present, is
			// the notification reply.
			if (res.isSuccess() &&
					res.results.get(0) instanceof ApiResults.ApiStartRideResult &&
					res.results.get(0).isSuccess()) {
				
				ApiResults.ApiStartRideResult startRideResult = (ApiResults.ApiStartRideResult)res.results.get(0);
				
				// The ride rate comes from the bundle filled by sendStartRide, and the start time
				// is the one sent in the request, so the taxameter starts from the values the
				// backend received.
				taxaDb.startRide(
						startRideResult.params.orderId,
						startRideResult.params.pickUpPrice,
						(ApiBaseCommon.ApiRideRate)bundle.getParcelable(ApiBaseCommon.ApiRideRate.CLASS_NAME),
						startRideResult.params.startTime.getMillis()
					);
				
				taxaDb.notifyChanged();
				
				errorDialogShown = false;
				
			} else if (res.isSuccess() && res.results.get(0) instanceof ApiResults.ApiEndRideResult
					&& res.results.get(0).isSuccess()) {
				
				ApiResults.ApiEndRideResult endRideResult = (ApiResults.ApiEndRideResult)res.results.get(0);
				
				taxaDb.endRide(endRideResult.param.orderId, endRideResult.param.exitTime.getMillis());
			
				errorDialogShown = false;
				
			} else if (res.isSuccess() && res.results.get(0) instanceof ApiResults.ApiSaveRecordRideResult) {
				
				ApiResults.ApiSaveRecordRideResult saveRecordRide = (ApiResults.ApiSaveRecordRideResult)
						res.results.get(0);
				
				if (saveRecordRide.isSuccess() && 
						!TextUtils.isEmpty(saveRecordRide.params.pin)) {
					// the pin was accepted
					PayCorporateDialog dialog = PayCorporateDialog.newInstance(3, saveRecordRide.params);
					
					dialog.setTargetFragment(this, 0);
					dialog.show(apiManager.getFragmentManager(), "corporatePayDialogPayOk");
					
					errorDialogShown = false;
					
				} else if (saveRecordRide.status == ApiErrorCode.ERRInvalidPin) {
					
					PayCorporateDialog dialog = PayCorporateDialog.newInstance(1, saveRecordRide.params);
					
					dialog.setTargetFragment(this, 0);
					dialog.show(apiManager.getFragmentManager(), "corporatePayDialogInvalidPin");

					errorDialogShown = true;

				} else if (saveRecordRide.status == ApiErrorCode.ERRInvalidOrderState) {
					
					PayCorporateDialog dialog = PayCorporateDialog.newInstance(4, null);
					
					dialog.setTargetFragment(this, 0);
					dialog.show(apiManager.getFragmentManager(), "corporatePayDialogInvalidOrderState");
					
					errorDialogShown = true;
					
				} else if (saveRecordRide.status == ApiErrorCode.ERRLackOfResources) {
					
					PayCorporateDialog dialog = PayCorporateDialog.newInstance(2, null);
					
					dialog.setTargetFragment(this, 0);
					dialog.show(apiManager.getFragmentManager(), "corporatePayDialogLackOfResources");
					
					errorDialogShown = true;
					
				} else {
					
					// Any other outcome opens the bonus credit dialog only for a successful save
					// that used bonus credit. A failed save here falls through to the toast below.
					if (saveRecordRide.isSuccess() && saveRecordRide.params.useBonusCredit) {
						
						PayBonusCreditDialog dialog = PayBonusCreditDialog.newInstance(saveRecordRide);
						
						dialog.setTargetFragment(this, 0);
						dialog.show(apiManager.getFragmentManager(), "bonusCraditPayDialog");
	
					}
					
					errorDialogShown = false;

				}
			} else {
				errorDialogShown = false;
			}
			
			// The toast appears when the batch or the order result failed and no dialog already
			// covers it. The first test short-circuits, so results is not read for a failed batch.
			// An invalid pin shows its dialog and no toast, while a failed end ride shows the text
			// id stored by sendOrderWithBundle.
			if ((!res.isSuccess() || !res.results.get(0).isSuccess()) && !errorDialogShown) {
				Toast.makeText(getActivity(), bundle.getInt("BUNDLE_TOAST_FAILED_RID"), Toast.LENGTH_LONG).show();
			}
			
			// notifications sent along with the order
			if (res.isSuccess() && res.results.size() > 1) {
				TaxiTAapp.from(this).processNotification((ApiResults.ApiGetNotificationResult)res.results.get(1), new DateTime());
			}

		} else if (operation.equals("API_ID_GET_DIRECTIONS_PICKUP")) {
			loadingIndicator.hideProgress();
			
			ApiBaseResults.ApiGetDirectionsResult res = (ApiBaseResults.ApiGetDirectionsResult) apiResult;
			
			// A failed route still starts the ride, at a place built from the request's
			// destination point, unless it was a connection error. In that case only the toast is
			// shown and nothing is sent.
			if (res.isSuccess()) {
				sendStartRide(res);
			} else {
				Toast.makeText(getActivity(), R.string.cant_get_start_address, Toast.LENGTH_LONG).show();
				if (!res.isConnectionError()) {
					sendStartRide(ApiBaseResults.ApiGetDirectionsResult
							.fromSamePlace(ApiBaseCommon.ApiPlace.fromPoint(getActivity(), res.params.destination)));
				}
			}
		} else if (operation.equals("API_ID_GET_START_PLACE")) {
			loadingIndicator.hideProgress();
			
			ApiBaseResults.ApiReverseGeocodeResult res = (ApiBaseResults.ApiReverseGeocodeResult) apiResult;
			
			// Same fallback as above, with the place built from the location that was geocoded.
			if (res.isSuccess()) {
				sendStartRide(ApiBaseResults.ApiGetDirectionsResult.fromSamePlace(res.place));
			} else {
				Toast.makeText(getActivity(), R.string.cant_get_start_address, Toast.LENGTH_LONG).show();
				if (!res.isConnectionError()) {
					sendStartRide(ApiBaseResults.ApiGetDirectionsResult
							.fromSamePlace(ApiBaseCommon.ApiPlace.fromPoint(getActivity(), res.params.location)));
				}
			}
		} else if (operation.equals("API_ID_GET_EXIT_PLACE")) {
			loadingIndicator.hideProgress();
			
			ApiBaseResults.ApiReverseGeocodeResult res = (ApiBaseResults.ApiReverseGeocodeResult) apiResult;
			
			// Ending follows the same rule: a failure that is not a connection error ends the ride
			// at a place built from the raw location.
			if (res.isSuccess()) {
				sendEndRide(res.place);
			} else {
				Toast.makeText(getActivity(), R.string.cant_get_exit_address, Toast.LENGTH_LONG).show();
				if (!res.isConnectionError()) {
					sendEndRide(ApiBaseCommon.ApiPlace.fromPoint(getActivity(), res.params.location));
				}
			}
		} else if (operation.equals("API_ID_GET_START_RIDE_RATE")) {
			ApiResults.ApiGetRideRateResult res = (ApiResults.ApiGetRideRateResult) apiResult;
			
			if (res.isSuccess()) {
				// set the ride rate only if the taxameter is not already riding
				if (order != null && order.state == RideState.RIDING
						&& taxaDb.getValues().state != TaxiState.RIDE) {
					taxaDb.startRide(order.orderId, order.pricePickUp,
						res.rate, System.currentTimeMillis());
				}
			} else {
				Toast.makeText(getActivity(), R.string.cant_get_ride_rate, Toast.LENGTH_LONG).show();
			}
			
		} else if (operation.equals("getAllStartTariff")) {
			
			startTariffResult = (ApiResults.ApiGetAllStartTariffResult)apiResult;
			Logger.debug("GET_ALL_START_TARIFF", "......result.....");
			// Only a successful result is cached in DriverLoginState, so selectRates never reads a
			// failed list from there.
			if(startTariffResult.status == ApiErrorCode.NoError) {
				DriverLoginState dl = TaxiTAapp.from(this).driverLoginState;
				dl.setStartTariff(startTariffResult);
			} else if(startTariffResult.isConnectionError()) {
				
			}

		} else if (operation.equals("getAllRideTariff")) {
			
			rideTariffResult = (ApiResults.ApiGetAllRideTariffResult)apiResult;
			Logger.debug("GET_ALL_RIDE_TARIFF", "......result.....");
			if(rideTariffResult.status == ApiErrorCode.NoError) {
				DriverLoginState dl = TaxiTAapp.from(this).driverLoginState;
				dl.setRideTariff(rideTariffResult);
			} else if(rideTariffResult.isConnectionError()) {
				
			}
			
		} else if (operation.equals("getAllTariffBatch")) {
			// Results are read by position, start tariffs first, matching the list built in
			// selectRates. The null bundle is harmless because those branches do not read it.
			// selectRates runs before the progress is hidden, and it does not run at all on a
			// failed batch.
			ApiBaseResults.ApiBeBatchResult batchResult = (ApiBaseResults.ApiBeBatchResult)apiResult;
			
			if(batchResult.isSuccess()) {
				onApiResult("getAllStartTariff", null, batchResult.results.get(0));
				onApiResult("getAllRideTariff", null, batchResult.results.get(1));
				selectRates();
			} else {
				batchResult.isConnectionError();
				Toast.makeText(getActivity(), R.string.cant_get_tariff, Toast.LENGTH_LONG).show();
			}
			loadingIndicator.hideProgress();
			
		} else {
			throw new RuntimeException("Not implemented");
		}

	}
	
	@Override
	public final void onResult(boolean ok) {
		// A positive answer fills the total price with the order's limit or guaranteed price, or
		// with the computed sum for other price types. A negative one only records
		// priceDialogDeclined.
		if (ok) {
			Logger.debug("AlternativePriceDialog - on click", "stisk ok");
			if (order != null && order.type.equals(PriceType.LIMIT_PRICE)) {
				Logger.debug("CurrentOrderFragment", "resetEditTotalPrice - limit price reset");
				sumPriceEdit.setText(TaxiUtils.formatPrice(order.limit));
			} else if (order != null && order.type.equals(PriceType.GUARANTEED_PRICE)) {
				Logger.debug("CurrentOrderFragment", "resetEditTotalPrice - guaranteed price reset");
				sumPriceEdit.setText(TaxiUtils.formatPrice(order.guaranteedPrice));
			} else {
				Logger.debug("CurrentOrderFragment", "resetEditTotalPrice - others");
				sumPriceEdit.setText(sumPriceView.getText()); // reset to the computed price
			}
		} else {
			Logger.debug("AlternativePriceDialog - on click", "stisk negative");
			priceDialogDeclined = true;
		}
	}

	@Override
	public final boolean isReadyFor(TaxiTAapp app) {
		// isReadyFor and isAvailableFor read the same order flag with opposite results, so exactly
		// one of them is true for a given state.
		return !app.currentOrderDb.currentOrder.isOrderFlagged();
	}

	@Override
	public final void changeStartRate() {
		// Reads order.corporate, so an order must be set before either rate dialog is opened.
		RateSelectDialog infoDialog = RateSelectDialog.newInstance(
			getActivity(), 0, order.corporate);
	
		infoDialog.setTargetFragment(this, 0);
		infoDialog.show(getFragmentManager(), "selectStartRate");
	}

	@Override
	public final boolean isAvailableFor(TaxiTAapp app) {
		return app.currentOrderDb.currentOrder.isOrderFlagged();
	}

	@Override
	public final void changeRideRate() {
		RateSelectDialog infoDialog = RateSelectDialog.newInstance(
			getActivity(), 1, order.corporate);
	
		infoDialog.setTargetFragment(this, 0);
		infoDialog.show(getFragmentManager(), "selectRideRate");
	}

	@Override
	public final void confirm() {
		// Without a ride rate only the toast is shown. Otherwise a start is attempted only for an
		// ACCEPTED or ARRIVED order.
		if (rideRate == null)
		{
			Toast.makeText(getActivity(), R.string.taxameterDataNotComplete, Toast.LENGTH_LONG).show();
		}
		else
		{
		
		if (order != null)
			if (order.state == RideState.ACCEPTED || order.state == RideState.ARRIVED) {
		
				// The start place is found in one of three ways. With both a current point and a
				// taxameter pickup point, a route between them is requested; with only a current
				// point, that point is reverse-geocoded; with no point, an empty place is sent
				// directly. The first two continue in onApiResult, which calls sendStartRide.
				ApiBaseCommon.ApiGeoPoint point = LocationTracker.getLastPoint(getActivity());
				if ((point != null) &&
						(taxaDb.getValues().pickupPoint != null)) {
					loadingIndicator.showProgress(getString(R.string.getting_start_address));
					ApiBaseParams.ApiGetDirectionsParam param = new ApiBaseParams.ApiGetDirectionsParam(
							Locale.getDefault().getLanguage(),
							taxaDb.getValues().pickupPoint,
							point);
					apiManager.enqueue("API_ID_GET_DIRECTIONS_PICKUP", null, param, FragmentUtils.requireTag(this));
				} else if (point != null){
					loadingIndicator.showProgress(getString(R.string.getting_start_address));
					
					apiManager.enqueue("API_ID_GET_START_PLACE", null,
							new ApiBaseParams.ApiReverseGeocodeParam(Locale.getDefault().getLanguage(),
									point),
							FragmentUtils.requireTag(this));
				} else {
					Logger.debug(TAG, "onStartRideRateConfirmed - unknown acces point.. getting last..");
					
					// The point is read a second time; if it is still null, the ride starts at an
					// empty place.
					ApiBaseCommon.ApiGeoPoint lastPoint = LocationTracker.getLastPoint(getActivity());
					
					if (lastPoint != null) {
						Logger.debug(TAG, "ziskan alespon nejaky bod - " + lastPoint.toString());
						
						loadingIndicator.showProgress(getString(R.string.getting_start_address));
						
						apiManager.enqueue("API_ID_GET_START_PLACE", null,
								new ApiBaseParams.ApiReverseGeocodeParam(Locale.getDefault().getLanguage(),
										lastPoint),
								FragmentUtils.requireTag(this));
					} else {
						Logger.debug(TAG, "neziskan zadny bod...");
						sendStartRide(ApiBaseResults.ApiGetDirectionsResult
								.fromSamePlace(ApiBaseCommon.ApiPlace.createEmpty(getActivity())));
					}
					
				}
			}
		}
	}

	@Override
	public final void onPayCancelled() {
		// The flag set here is cleared again when onCreateView runs.
		evidenceOpened = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The activity must implement MapScreen, ApiHost, FragmentProvider and DirectionsCallback,
		// because this method and onStart cast it to each of them.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_current_order, container, false);
		
		flipper = (ViewFlipper)rootView.findViewById(R.id.flipper);
		topPanel = rootView.findViewById(R.id.top_panel);
		stateImage = (ImageView)rootView.findViewById(R.id.imgCurrentState);
		timeView = (TextView)rootView.findViewById(R.id.txtTime);
		addressView = (TextView)rootView.findViewById(R.id.txtAddress);
		cityView = (TextView)rootView.findViewById(R.id.txtCity);
		durationView = (TextView)rootView.findViewById(R.id.txtDuration);
		distanceView = (TextView)rootView.findViewById(R.id.txtDistance);
		speedView = (TextView)rootView.findViewById(R.id.txtSpeed);
		waitingLabelView = (TextView)rootView.findViewById(R.id.txtWaitingLabel);
		waitingView = (TextView)rootView.findViewById(R.id.txtWaiting);
		
		exitPlaceButton = rootView.findViewById(R.id.btnSetExitPlace);
		taxiArrivedButton = rootView.findViewById(R.id.btnSendTaxiArrived);
		innerLayout = (RelativeLayout)rootView.findViewById(R.id.innerRelativeLayout);
		
		nextStepButton = (Button)rootView.findViewById(R.id.btnNextStep);
		navigationButton = rootView.findViewById(R.id.btnNavigation);
		startStopWaitButton = (ImageButton)rootView.findViewById(R.id.btnStartStopWating);
		// add my location button to the inner layout
		myLocationButton = ((MapScreen)getActivity()).createMyLocationButton();
		innerLayout.addView(myLocationButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		enterPriceLabel = (TextView)rootView.findViewById(R.id.textRideEvidenceEnterPrice);
		enterPriceEdit = (EditText)rootView.findViewById(R.id.editRideEvidenceEnterPrice);

		distUnitPriceView = (TextView)rootView.findViewById(R.id.textRideEvidenceDistUnitPrice);
		distNumbView = (TextView)rootView.findViewById(R.id.textRideEvidenceDistNumb);
		distNumbEdit = (EditText)rootView.findViewById(R.id.editRideEvidenceDistNumb);

		waitUnitPriceView = (TextView)rootView.findViewById(R.id.textRideEvidenceWaitUnitPrice);
		waitTimeView = (TextView)rootView.findViewById(R.id.textRideEvidenceWaitTime);
		waitEdit = (EditText)rootView.findViewById(R.id.editRideEvidenceWait);
		
		sumPriceView = (TextView)rootView.findViewById(R.id.textRideEvidenceSumrPrice);
		sumInfoView = (TextView)rootView.findViewById(R.id.textRideEvidenceSumInfo);
		sumPriceEdit = (EditText)rootView.findViewById(R.id.editRideEvidenceSumrPrice);
		
		ratingGroup = (RadioGroup)rootView.findViewById(R.id.rgrpRating);
		evidenceCheck = (CheckBox)rootView.findViewById(R.id.chckRideEvidence);
		
		closeOrderButton = (Button)rootView.findViewById(R.id.btnRideEvidenceCloseOrder);
		creditCloseButton = (Button)rootView.findViewById(R.id.btnRideEvidenceCreditCloseOrder);
		
		noteEdit = (EditText)rootView.findViewById(R.id.rideEvidenceNote);
		alternativePriceImage = (ImageView)rootView.findViewById(R.id.imgAlternativePrice);
		
		// apiManager, loadingIndicator, taxaDb, mapView and handler are set up here, so onStart,
		// onStop and every API call depend on the view having been created.
		apiManager = ((ApiHost)getActivity()).getApiFragment();
		loadingIndicator = ((FragmentProvider)getActivity()).getFragment();
		orderDb = TaxiTAapp.from(this).currentOrderDb;
		taxaDb = TaxiTAapp.from(this).getTaxaDb();
		mapView = ((MapScreen)getActivity()).getMapView();
		routeLayer = new RouteOverlay(mapView, 0);
		handler = new Handler();
		
		// The driven path is drawn as a 4 dp antialiased stroke in route_real_color; dpToPx keeps
		// the width the same across screen densities.
		Paint paint = new Paint();
		paint.setColor(mapView.getContext().getResources().getColor(R.color.route_real_color));
		paint.setStrokeWidth(DimenUtils.dpToPx(mapView.getContext(), 4f));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		pathOverlay = new PathOverlay(this, paint);
		
		// Distance, entered price and total price get numeric key listeners; waitEdit is not given
		// one here.
		distNumbEdit.setKeyListener(new NumericKeyListener(true));
		enterPriceEdit.setKeyListener(new NumericKeyListener(true));
		sumPriceEdit.setKeyListener(new NumericKeyListener(true));
		
		// Both flags restart as false with every new view.
		priceDialogDeclined = false;
		evidenceOpened = false;
		
		// order is restored first so that applyDirections can read its state. Without saved state,
		// the rates are cleared, and applyDirections uses whatever order the field holds, with a
		// null result that shows the placeholders.
		if (savedInstanceState != null) {
			order = (ApiCommon.ApiOrderTA)savedInstanceState.getParcelable(ApiCommon.ApiOrderTA.CLASS_NAME);
			applyDirections(order != null ? order.state.allowedActions[9] : false, (ApiBaseResults.ApiGetDirectionsResult)savedInstanceState.getParcelable("ApiGetDirectionsResult"));
			startRate = (ApiCommon.ApiStartRate)savedInstanceState.getParcelable(ApiCommon.ApiStartRate.startRateClassName);
			rideRate = (ApiBaseCommon.ApiRideRate)savedInstanceState.getParcelable(ApiBaseCommon.ApiRideRate.CLASS_NAME);
		} else {
			applyDirections(order != null ? order.state.allowedActions[9] : false, null);
			startRate = null;
			rideRate = null;
		}
		
		topPanel.setOnClickListener(new OrderDetailClickListener(this));
		exitPlaceButton.setOnClickListener(new OrderActionClickListener(this));
		taxiArrivedButton.setOnClickListener(new TaxiArrivedClickListener(this));
		nextStepButton.setOnClickListener(new ArrivalClickListener(this));
		navigationButton.setOnClickListener(new NavigateClickListener(this));
		startStopWaitButton.setOnClickListener(new StartWaitingClickListener(this));
		closeOrderButton.setOnClickListener(new SaveRideEvidenceClickListener(this));
		creditCloseButton.setOnClickListener(new SaveRideEvidenceSkipPayClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// The my-location button added in onCreateView is handed back to the activity here.
		super.onDestroyView();
		((MapScreen)getActivity()).detachMyLocationButton(myLocationButton);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The four keys match those read back in onCreateView.
		outState.putParcelable(ApiCommon.ApiOrderTA.CLASS_NAME, order);
		outState.putParcelable("ApiGetDirectionsResult", directionsResult);
		outState.putParcelable(ApiCommon.ApiStartRate.startRateClassName, startRate);
		outState.putParcelable(ApiBaseCommon.ApiRideRate.CLASS_NAME, rideRate);
	}

	final void updateInfo() {
		// With no directions yet, question marks are shown. A route with no end place, or with the
		// same origin and destination, hides both figures; INVISIBLE keeps their space in the
		// layout.
		if (directionsResult == null) {
			durationView.setVisibility(View.VISIBLE);
			distanceView.setVisibility(View.VISIBLE);
			durationView.setText("? " + getString(R.string.minutes_abbrev));
			distanceView.setText("? " + getString(R.string.km_abbrev));
		} else {
			if (directionsResult.hasEndPlace() &&
					!directionsResult.params.origin.equals(directionsResult.params.destination)) {
				durationView.setVisibility(View.VISIBLE);
				distanceView.setVisibility(View.VISIBLE);
				durationView.setText(TimeUtils.formatDuration(getActivity(), directionsResult.duration));
				distanceView.setText(TaxiUtils.formatDistance(getActivity(), directionsResult.distance));
			} else {
				durationView.setVisibility(View.INVISIBLE);
				distanceView.setVisibility(View.INVISIBLE);
			}
		}
		
			updateSpeed();
			updateWaiting();
	}

	/**
	 * Shows the last known speed in km/h.
	 */
	final void updateSpeed() {
		// Speed is multiplied by 3.6 to turn metres per second into km/h, then truncated: 12.5
		// gives 45 and 13.9 gives 50. With no point, a question mark is shown.
		ApiBaseCommon.ApiGeoPointExt ki = taxaDb.getValues().getLastPoint();
		speedView.setText((ki != null ? String.valueOf((int) (ki.speed * 3.6))
				: "?") + " " + getString(R.string.km_per_hour));
	}

	final void updateWaiting() {
		long totalWaitingTime = taxaDb.getValues().getTotalWaitingTime();

		getActivity();
		waitingView.setText(TimeUtils.formatTimeMillis(totalWaitingTime));
		
		// Red marks active waiting. Otherwise both views copy distanceView's colour list so they
		// match the other figures.
		if (taxaDb.getValues().isWaiting()) {
			waitingLabelView.setTextColor(getResources().getColor(R.color.red));
			waitingView.setTextColor(getResources().getColor(R.color.red));
		} else {
			waitingLabelView.setTextColor(distanceView.getTextColors());
			waitingView.setTextColor(distanceView.getTextColors());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The taxi map is active only for an order whose state allows it and that is not FINISHED.
		cz.quatano.android.taxi.ta.fragment.DirectionsCallback activity = (cz.quatano.android.taxi.ta.fragment.DirectionsCallback)getActivity();
		CurrentOrderDb.CurrentOrderRec currentOrder = orderDb.currentOrder;
		activity.setTaxiMapActive(currentOrder.order != null &&
				currentOrder.order.state.allowedActions[1] && 
				currentOrder.order.state != RideState.FINISHED);
		
		orderListener.register(TaxiTAapp.from(this));
		
		// Inserting at index 0 puts both below overlays already on the map. routeLayer goes in
		// last, so it sits at index 0 and the driven path is drawn over it.
		mapView.getOverlays().add(0, pathOverlay);
		mapView.getOverlays().add(0, routeLayer);
		mapView.invalidate();
		
		TaxameterReceiver receiver = this.taxameterReceiver;
		FragmentActivity fragmentActivity = getActivity();
		// The registered flag keeps onStart and onStop from registering or unregistering the
		// receiver twice.
		if (!receiver.registered) {
			LocalBroadcastManager.getInstance(fragmentActivity).registerReceiver(receiver, receiver.filter);
			receiver.registered = true;
		}
		this.taxameterReceiver.onWaiting();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		((cz.quatano.android.taxi.ta.fragment.DirectionsCallback)getActivity()).setTaxiMapActive(false);
		
		ItemOverlay.hideBalloons(mapView);
		
		orderListener.unregister(getActivity());
		
		// Removes the two overlays that onStart inserted, so repeated start and stop cycles do not
		// stack copies on the map.
		mapView.getOverlays().remove(routeLayer);
		mapView.getOverlays().remove(pathOverlay);
		mapView.invalidate();
		
		TaxameterReceiver receiver = this.taxameterReceiver;
		FragmentActivity fragmentActivity = getActivity();
		if (receiver.registered) {
			LocalBroadcastManager.getInstance(fragmentActivity).unregisterReceiver(receiver);
			receiver.registered = false;
		}
		
		// Pending ticks and the delayed wait-button task are dropped, so neither runs while the
		// fragment is stopped.
		handler.removeCallbacks(waitingTicker);
		handler.removeCallbacks(showWaitButtonTask);
	}
}
