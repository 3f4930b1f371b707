/*
 * Shows an incoming taxi order to the driver with a countdown, and lets the driver accept or
 * decline it before the time runs out. onCreate reads the order, clock values and zone info from
 * the intent extras, fills the views, computes a deadline and starts the countdown. Accepting or
 * rejecting sends a batch request through the API fragment, and onApiResult handles each answer by
 * its id string. A successful accept starts a location task under a waiting-for-GPS dialog, which
 * ends in onResult or onProgressCancelled. dbListener is registered while the screen waits for the
 * driver, unregistered while a request is in flight, and registered again after a connection
 * error.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.callback.ResultCallback;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.api.PriceType;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.CurrentOrderFragment;
import cz.quatano.android.taxi.ta.utility.TariffUtils;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.text.DecimalFormat;
import java.util.Locale;

public class OrderIncomingActivity extends TaxiSherlockActivity implements ApiResultReceiver, ApiCallbacks, ResultCallback {

    private static final String TAG = OrderIncomingActivity.class.getSimpleName();

    /**
     * Bundle keys prefixed with the class name. The client and server time keys are read from the
     * intent extras in onCreate, and the accept-result key carries the accepted order from
     * onApiResult to onResult.
     */
    private static final String clientTimeBundleKey =
            OrderIncomingActivity.class.getName() + ".BUNDLE_CLIENT_TIME",
            serverTimeBundleKey =
                    OrderIncomingActivity.class.getName() + ".BUNDLE_SERVER_TIME",
            acceptOrderResultBundleKey =
                    OrderIncomingActivity.class.getName() + "BUNDLE_ACCEPT_ORDER_RESULT";

    /**
     * Parcelable order read from the intent in onCreate. Its type, passenger flags and lastUpdate
     * decide the decline path, the price display and the countdown length.
     */
    ApiCommon.ApiOrderTA order;
    /**
     * Client and server clock readings passed in the intent. Together with order.lastUpdate they
     * place the deadline on the device clock.
     */
    private DateTime clientTime, serverTime;
    /**
     * Kept only so updateCounter can mirror the remaining time into the decline dialog. It is set
     * when confirmRejectOrder shows the dialog.
     */
    DeclineOrderDialog rejectDialog;
    /**
     * Waiting-for-GPS dialog. onCreate looks it up again by tag after the activity is recreated,
     * so onResult can still dismiss it.
     */
    private ProgressDialogFragment progressDialog;
    private TextView startTimeText, phoneNumberText, passengerRatingText, creditText,
            startAddressText, startTownText, startDistanceText, priceUnknownExitText,
            finishAddressText, finishTownText, distanceText, priceText, unitPriceText,
            limitPriceText;
    private Button acceptButton, declineButton;
    private ImageView serviceIcon, passengerWarningIcon, orderSourceIcon, garPriceIcon,
            limPriceIcon;
    private ViewFlipper startDistanceFlipper;
    private ViewGroup exitPlaceLayout, limitPriceLayout;
    private ApiCommon.ApiZoneInfo zoneInfo;
    TextView counterText;
    /**
     * After onCreate this holds an absolute deadline in device epoch milliseconds, not a duration.
     * The initial 15 is replaced before getRemainingMillis is first useful.
     */
    private long countdownMillis = 15L;

    final Handler handler = new Handler();
    /**
     * Countdown task created with this activity, run once at the end of onCreate to start the
     * timer.
     */
    final Runnable counterTask = new CountdownTicker(this);

    /**
     * Listener for current-order changes from the local database. Its registration follows the
     * request cycle described in the overview, and onDestroy removes it.
     */
    private final CurrentOrderChangedReceiver dbListener = new ExpiredOrderChecker(this);

    // shows the remaining time here and in the decline dialog, closes the activity when it runs out
    static void updateCounter(OrderIncomingActivity activity, long remainingMillis) {
        activity.counterText.setText(TimeUtils.formatTimeMillis(remainingMillis));
        if (activity.rejectDialog != null) {
            DeclineOrderDialog dialog = activity.rejectDialog;
            // The dialog's counter view may not exist yet, and getActivity is null once the dialog
            // is detached. Either case skips the update so the dialog does not touch a dead view.
            if (dialog.counterView != null && dialog.getActivity() != null) {
                dialog.counterView.setText(TimeUtils.formatTimeMillis(remainingMillis));
            }
        }
        // Reaching zero closes the screen without sending a reject; getRemainingMillis clamps
        // negative values to 0, so an overdue deadline also lands here.
        if (remainingMillis <= 0L) {
            activity.finish();
        }
    }

    final void confirmRejectOrder() {
        // Limit-price orders and dangerous or flagged passengers skip the reason dialog and reject
        // at once with way 2, which only closes the screen on success. All other orders show
        // DeclineOrderDialog instead.
        if(order.type.equals(PriceType.LIMIT_PRICE)
                || order.passenger.dangerous || order.passenger.isFlagged()) {
            rejectOrder(2);
        } else {
            rejectDialog = DeclineOrderDialog.newInstance();
            rejectDialog.show(getSupportFragmentManager(),
                    DeclineOrderDialog.class.getSimpleName());
        }
    }

    @Override
    public final int onResult(String locId, Bundle params, int result,
            ApiBaseCommon.ApiGeoPointExt geoPoint) {
        // Only the location task started after a successful accept is handled here. Any other id
        // throws.
        if(locId.equals("LOC_ID_LOGIN_TO_SHIFT")) {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Result 0 means a position was obtained. It is saved on the application object and
            // used to start the pickup in the local database, keyed by the order id from the
            // accept result that onApiResult put in the callback bundle.
            if (result == 0) {
                // Save geoPoint
                TaxiTAapp.from(this).geoPoint = geoPoint;

                // Option 1st - GPS available - activate shift
                // get order id from params
                ApiResults.ApiAcceptOrderResult acceptOrderResult;
                acceptOrderResult = params.getParcelable(acceptOrderResultBundleKey);

                TaxiTAapp.from(this).getTaxaDb().startPickup(acceptOrderResult.param.orderId,
                        geoPoint.point);
            } else if(result == 1) {
                Toast.makeText(this, R.string.getting_location_provider_disabled,
                        Toast.LENGTH_SHORT).show();
            } else if(result == 2) {
                Toast.makeText(this, R.string.getting_location_provider_out_of_service,
                        Toast.LENGTH_SHORT).show();
            } else if(result == 4) {
                Toast.makeText(this, R.string.getting_location_provider_timeout,
                        Toast.LENGTH_SHORT).show();
            } else {
                throw new RuntimeException("Not implemented");
            }

            startActivity(MainTabbedActivity.createIntent(this,
                    CurrentOrderFragment.TAG, false, false, null));
            finish();
        } else {
            throw new RuntimeException("Not implemented");
        }
        return 0;
    }

    /**
     * rejectWay is passed through the request bundle and read back in onApiResult: 1 opens
     * StornoActivity for the order, and 2 just finishes.
     */
    public final void rejectOrder(int rejectWay) {
        // Stops the database listener while the request is pending. onApiResult registers it again
        // only on a connection error.
        dbListener.unregister(this);
        getFragment().showProgress(getString(R.string.rejecting_order));
        ApiParams.ApiRejectOrderParam rejectOrderParam;
        rejectOrderParam = new ApiParams.ApiRejectOrderParam(
                DriverLoginState.getAccessToken(this), order.orderId
                );

        Bundle params = new Bundle();
        params.putInt("bundleKeyRejectWay", rejectWay);

        ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(this).getGeoPoint();
        ApiBaseParams.ApiBeBatchParamWtAccessToken batchParams;
        // When a last known position exists, a notification poll is sent in the same batch as
        // result index 1. onApiResult handles it only if the batch returned more than one result.
        if(geoPoint != null) {
            ApiParams.ApiGetNotificationParam getNotificationParam;
            getNotificationParam = new ApiParams.ApiGetNotificationParam(
                    DriverLoginState.getAccessToken(this), TaxiTAapp.from(this).getLastUpdateTime(),
                    geoPoint.point, geoPoint.getTime(), TaxiTAapp.from(this).getActualOrderId());
            batchParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
                    ImmutableList.of(rejectOrderParam, getNotificationParam));
        } else {
            batchParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
                    ImmutableList.of(rejectOrderParam));
        }

        getApiFragment().enqueue("rejectOrder", params, batchParams, null);
    }

    @Override
    public final void onProgressCancelled(int dialogId, Bundle callbackData) {
        // Only the waiting-for-GPS dialog is expected. Its id matches the one used when showing it
        // in onApiResult and looking it up in onCreate.
        switch(dialogId) {
        // waiting for GPS dialog
        case 37145:
            // Cancelling the wait stops the location task, so onResult will not run. The order
            // stays accepted, and the driver is sent to the current-order tab without a pickup
            // point.
            getFragment().cancelTask("LOC_ID_LOGIN_TO_SHIFT", null);
            progressDialog = null;

            startActivity(MainTabbedActivity.createIntent(this,
                    CurrentOrderFragment.TAG, false, false, null));
            finish();

            break;
        default:
            throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public final void onApiResult(final String apiId, Bundle params, ApiBaseResults.IApiResult result) {
        if(apiId.equals("acceptOrder")) {
            getFragment().hideProgress();

            // Both accept and reject are sent as batches, so the result is cast to a batch result.
            // results.get(0) is always the accept or reject answer, and get(1) is the optional
            // notification.
            ApiBaseResults.ApiBeBatchResult batchResult = (ApiBaseResults.ApiBeBatchResult) result;

            if(batchResult.isSuccess()) {
                ApiResults.ApiAcceptOrderResult orderResult;
                orderResult = (ApiResults.ApiAcceptOrderResult) (batchResult.results.get(0));
                // On success a cancelable progress dialog is shown while the location task runs.
                // The accept result rides in the callback bundle so onResult can read the order
                // id.
                if(orderResult.isSuccess()) {
                    // order was accepted - start GPS
                    progressDialog = ProgressDialogFragment.newInstance(37145,
                            getString(R.string.waiting_for_gps), true, true);
                    progressDialog.show(getSupportFragmentManager(),
                            FragmentUtils.dialogTag(37145));

                    Bundle callbackData = new Bundle();
                    callbackData.putParcelable(acceptOrderResultBundleKey, orderResult);
                    getFragment().startTask(this, "LOC_ID_LOGIN_TO_SHIFT", callbackData, null);

                } else {
                    if(orderResult.status == ApiErrorCode.ERRInvalidOrderId) {
                        getFragment().showError(getString(R.string.err_invalid_order_id),
                                orderResult.message);
                    } else if(orderResult.status == ApiErrorCode.ERRExpiredOrder) {
                        getFragment().showError(getString(R.string.err_expired_order), orderResult.message);
                    } else if(orderResult.status == ApiErrorCode.ConnectionError) {
                        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG)
                                .show();
                        // After a connection error the order may still be open, so the database
                        // listener is restored to keep watching for the order changing or expiring
                        // while the driver retries.
                        dbListener.register(TaxiTAapp.from(this));
                    } else {
                        getFragment().showError(getString(R.string.unknownError), orderResult.message);
                    }
                }
                // The notification answer is processed whether the accept itself succeeded or
                // failed, with the current device time as the processing time.
                if(batchResult.results.size() > 1) {
                    TaxiTAapp.from(this).processNotification((ApiResults.ApiGetNotificationResult)(batchResult.results.get(1)), new DateTime());
                }
            } else {
                // error
                if(batchResult.getStatus() == ApiErrorCode.ConnectionError) {
                    Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG)
                            .show();
                    dbListener.register(TaxiTAapp.from(this));
                } else {
                    getFragment().showError(getString(R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
                }
            }
        } else if(apiId.equals("rejectOrder")) {
            getFragment().hideProgress();

            ApiBaseResults.ApiBeBatchResult batchResult = (ApiBaseResults.ApiBeBatchResult) result;

            if(batchResult.isSuccess()) {
                ApiResults.ApiRejectOrderResult orderResult;
                orderResult = (ApiResults.ApiRejectOrderResult) (batchResult.results.get(0));
                if(orderResult.isSuccess()) {
                    // Reads the way stored by rejectOrder. Any other value throws.
                    int rejectWay = params.getInt("bundleKeyRejectWay");
                    switch(rejectWay) {
                    case 1:
                        startActivity(StornoActivity.createIntent(this, orderResult.params.orderId, false));
                        finish();
                        break;
                    case 2:
                        finish();
                        break;
                    default:
                        throw new RuntimeException("Not implemented");
                    }
                } else {
                    if(orderResult.status == ApiErrorCode.ERRInvalidOrderId) {
                        getFragment().showError(getString(R.string.err_invalid_order_id),
                                orderResult.message);
                    } else if(orderResult.status == ApiErrorCode.ERRExpiredOrder) {
                        // An already expired order counts as done, so the screen closes without an
                        // error.
                        finish();
                    } else {
                        getFragment().showError(getString(R.string.unknownError), orderResult.message);
                    }
                }
                if(batchResult.results.size() > 1) {
                    TaxiTAapp.from(this).processNotification((ApiResults.ApiGetNotificationResult)(batchResult.results.get(1)), new DateTime());
                }
            } else {
                // error
                if(batchResult.getStatus() == ApiErrorCode.ConnectionError) {
                    Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG)
                            .show();
                    // As with accept, a failed batch caused by a lost connection re-registers the
                    // listener and leaves the screen open for another attempt.
                    dbListener.register(TaxiTAapp.from(this));
                } else {
                    getFragment().showError(getString(R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
                }
            }
        } else if(apiId.equals("API_ID_GET_DIRECTIONS_PICKUP")) {
            ApiBaseResults.ApiGetDirectionsResult directionsResult = (ApiBaseResults.ApiGetDirectionsResult) result;
            // Child 1 of the flipper holds the distance text and child 0 is shown while directions
            // load, so the result always switches to the text, even on failure.
            startDistanceFlipper.setDisplayedChild(1);
            if(directionsResult.isSuccess()) {
                ApiBaseCommon.ApiYellowTextWrp yellowText = directionsResult.yellowText;
                // render the highlighted text once: <b> in yellow, <bg> in green
                if(yellowText.spanned == null) {
                    yellowText.spanned = Html.fromHtml(yellowText.html.replace("<b>", "<font color=\"#EBE42F\">").replace("</b>", "</font>")
                            .replace("<bg>", "<font color=\"#4DDB0C\">").replace("</bg>", "</font>"));
                }
                startDistanceText.setText(new StringBuilder()
                    .append(yellowText.spanned)
                    .append("; ")
                    .append(TaxiUtils.formatDistance(this, directionsResult.distance)).toString());
            } else {
                startDistanceText.setText("???");
            }
        } else {
            throw new RuntimeException("Not implemented");
        }
    }

    /**
     * Converts the stored deadline to time left. For example, with a deadline of 1,010,000 and a
     * device clock of 1,004,000 it returns 6,000, and past the deadline it returns 0.
     */
    public final long getRemainingMillis() {
        return Math.max(0, countdownMillis - System.currentTimeMillis());
    }

    public final void acceptOrder() {
        // Same request pattern as rejectOrder, but with a null bundle, since the accept path in
        // onApiResult reads nothing from params.
        dbListener.unregister(this);
        getFragment().showProgress(getString(R.string.accepting_order));
        ApiParams.ApiAcceptOrderParam acceptOrderParam;
        acceptOrderParam = new ApiParams.ApiAcceptOrderParam(
                DriverLoginState.getAccessToken(this), order.orderId
                );
        ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(this).getGeoPoint();
        ApiBaseParams.ApiBeBatchParamWtAccessToken batchParams;
        if(geoPoint != null) {
            ApiParams.ApiGetNotificationParam getNotificationParam;
            getNotificationParam = new ApiParams.ApiGetNotificationParam(
                    DriverLoginState.getAccessToken(this), TaxiTAapp.from(this).getLastUpdateTime(),
                    geoPoint.point, geoPoint.getTime(), TaxiTAapp.from(this).getActualOrderId());
            batchParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
                    ImmutableList.of(acceptOrderParam, getNotificationParam));
        } else {
            batchParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
                    ImmutableList.of(acceptOrderParam));
        }

        getApiFragment().enqueue("acceptOrder", null, batchParams, null);
    }

    @Override
    public void onBackPressed() {
        // Back acts as a decline, so leaving the screen goes through the same reject rules as the
        // decline button.
        confirmRejectOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_order);
        getSupportActionBar().hide();

        serviceIcon = (ImageView)findViewById(R.id.imgService);
        startTimeText = (TextView)findViewById(R.id.textStartTime);
        phoneNumberText = (TextView)findViewById(R.id.textPhoneNumber);
        passengerRatingText = (TextView)findViewById(R.id.textPassangerRating);
        passengerWarningIcon = (ImageView)findViewById(R.id.imgPassangerWarning);
        orderSourceIcon = (ImageView)findViewById(R.id.imgOrderSource);
        creditText = (TextView)findViewById(R.id.textCredit);
        startAddressText = (TextView)findViewById(R.id.textStartAddress);
        startTownText = (TextView)findViewById(R.id.textStartTown);
        startDistanceFlipper = (ViewFlipper)findViewById(R.id.flipperStartDistance);
        startDistanceText = (TextView)findViewById(R.id.textStartDistance);
        priceUnknownExitText = (TextView)findViewById(R.id.textPriceUnknownExit);
        exitPlaceLayout = (ViewGroup)findViewById(R.id.exitPlaceLayout);
        finishAddressText = (TextView)findViewById(R.id.textFinishAddress);
        finishTownText = (TextView)findViewById(R.id.textFinishTown);
        distanceText = (TextView)findViewById(R.id.textDistance);
        priceText = (TextView)findViewById(R.id.textPrice);
        limitPriceLayout = (ViewGroup)findViewById(R.id.limitPriceLayout);
        unitPriceText = (TextView)findViewById(R.id.textUnitPrice);
        limitPriceText = (TextView)findViewById(R.id.textLimitPrice);
        garPriceIcon = (ImageView)findViewById(R.id.imgGarPrice);
        limPriceIcon = (ImageView)findViewById(R.id.imgLimPrice);
        acceptButton = (Button)findViewById(R.id.btnAccept);
        counterText = (TextView)findViewById(R.id.textCounter);
        declineButton = (Button)findViewById(R.id.btnDecline);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The order, clocks and zone info come only from the launching intent. A missing order
        // extra would fail at the first use of order below.
        order = extras.getParcelable(ApiCommon.ApiOrderTA.CLASS_NAME);
        clientTime = new DateTime(getIntent().getExtras().getLong(clientTimeBundleKey));
        serverTime = new DateTime(getIntent().getExtras().getLong(serverTimeBundleKey));
        zoneInfo = getIntent().getExtras()
                .getParcelable(ApiCommon.ApiZoneInfo.bundleKey);

        progressDialog =
                (ProgressDialogFragment) getSupportFragmentManager().
                findFragmentByTag(FragmentUtils.dialogTag(37145));

        declineButton.setOnClickListener(new OrderIncomingRejectListener(this));
        acceptButton.setOnClickListener(new OrderIncomingAcceptListener(this));

        ApiCommon.ApiPassengerTA passenger = order.passenger;

        // service icon
        serviceIcon.setImageResource(order.service.iconResId);
        // start time
        if(order.startTime == null) {
            startTimeText.setText(getString(R.string.now));
        } else {
            // A scheduled order shows its start time followed by the span from now until it
            // starts.
            startTimeText.setText(TimeUtils.formatTime(order.startTime) + " ("
                    + TimeUtils.formatDuration(this, new Duration(new DateTime(), order.startTime)) + ")");
        }
        // phone number
        phoneNumberText.setText(TariffUtils.maskCardNumber(passenger.phoneNumber));
        // passenger rating
        DecimalFormat format = new DecimalFormat("#.#");
        passengerRatingText.setText(format.format(passenger.rating));
        // passenger rating icon
        int ratingDrawableId = 0;
        double rating = passenger.rating;
        boolean dangerous = passenger.dangerous;

        // Rating buckets: 0 and above gives three stars, [-1, 0) two, [-2, -1) one, and below -2
        // none. The dangerous flag picks the variant of each icon.
        if (rating >= 0) {
            // 3 stars
            ratingDrawableId = dangerous ? R.drawable.ic_pa_rating_3_dangerous
                                         : R.drawable.ic_pa_rating_3_not_dangerous;
        }

        if (rating >= -1 && rating < 0) {
            // 2 stars
            ratingDrawableId = dangerous ? R.drawable.ic_pa_rating_2_dangerous
                                         : R.drawable.ic_pa_rating_2_not_dangerous;
        }

        if (rating >= -2 && rating < -1) {
            // 1 star
            ratingDrawableId = dangerous ? R.drawable.ic_pa_rating_1_dangerous
                                         : R.drawable.ic_pa_rating_1_not_dangerous;
        }

        if (rating < -2) {
            // 0 star
            ratingDrawableId = dangerous ? R.drawable.ic_pa_rating_0_dangerous
                                         : R.drawable.ic_pa_rating_0_not_dangerous;
        }

        // A NaN rating fails every comparison above and leaves the id at 0. This fallback then
        // shows the zero-star, not-dangerous icon.
        if (ratingDrawableId == 0) {
            // default - 0 star
            ratingDrawableId = R.drawable.ic_pa_rating_0_not_dangerous;
        }

        passengerWarningIcon.setImageResource(ratingDrawableId);

        // order source icon
        orderSourceIcon.setImageResource(TariffUtils.iconForSource(order.source));
        // start address
        startAddressText.setText(order.startAddress.getStreet());
        // town of the start address
        startTownText.setText(order.startAddress.getCity());
        // distance - first how long it takes, and next estimated distance

        if((order.estimateTimePickUp < 0) || (order.estimateLengthPickUp < 0)) {
            // missing estimations data for the start address - ask for directions
            ApiBaseCommon.ApiGeoPoint loc = LocationTracker.getLastPoint(this);

            if(loc != null) {
                startDistanceFlipper.setDisplayedChild(0);
                ApiBaseParams.ApiGetDirectionsParam paramsapi;
                paramsapi = new ApiBaseParams.ApiGetDirectionsParam(
                        Locale.getDefault().getLanguage(),
                        loc,
                        order.startAddress.point,
                        new ApiBaseCommon.ApiPlace(loc, getString(R.string.my_location)),
                        order.startAddress);
                getApiFragment().enqueue("API_ID_GET_DIRECTIONS_PICKUP", null, paramsapi, null);

            } else {
                // Location not known.
                startDistanceFlipper.setDisplayedChild(1);
                startDistanceText.setText("???");
            }
        } else {
            // the server returned estimations to the start address
            startDistanceFlipper.setDisplayedChild(1);
            startDistanceText.setText(
                    new StringBuilder()
                        .append(TimeUtils.formatMinutes(this, order.estimateTimePickUp))
                        .append("; ")
                        .append(TaxiUtils.formatDistance(this, order.estimateLengthPickUp)));
        }

        // credit
        if(zoneInfo != null && zoneInfo.zonePrice > 0) {
            creditText.setText(zoneInfo.zonePrice + " k.");
            creditText.setVisibility(View.VISIBLE);
        } else {
            creditText.setVisibility(View.GONE);
        }

        // finish place - don't show it when not available
        if(order.exitAddress == null) {
            exitPlaceLayout.setVisibility(View.GONE);
            priceUnknownExitText.setVisibility(View.VISIBLE);
            priceUnknownExitText.setText(Html.fromHtml(order.toolTipString));
        } else {
            exitPlaceLayout.setVisibility(View.VISIBLE);
            priceUnknownExitText.setVisibility(View.GONE);
            finishAddressText.setText(order.exitAddress.getStreet());
            finishTownText.setText(order.exitAddress.getCity());
            distanceText.setText(TaxiUtils.formatDistance(this, order.estimateLengthRide));
            priceText.setText(TaxiUtils.formatPrice(order.price) + " " + getString(R.string.kc_abbrev));
            if(order.type.equals(PriceType.LIMIT_PRICE)) {
                limitPriceLayout.setVisibility(View.VISIBLE);
                // Unit price is (limit - pricePickUp) scaled by 1000, then divided by the ride
                // length, which is clamped to at least 1 to avoid division by zero. For example,
                // limit 300, pickup 60 and length 8000 give 240000 / 8000 = 30. The int cast
                // applies to the scaled product before the division.
                int km_price =
                        (int)((order.limit - order.pricePickUp) * 1000L)
                        / Math.max(order.estimateLengthRide, 1);
                String km_priceText;
                km_priceText = TaxiUtils.formatPrice(km_price) + " " + getString(R.string.kc_abbrev) + "/" + getString(R.string.km_abbrev);
                unitPriceText.setText(km_priceText);
                limitPriceText.setText(TaxiUtils.formatPrice(order.limit) + " " + getString(R.string.kc_abbrev));
                limPriceIcon.setVisibility(View.VISIBLE);
                garPriceIcon.setVisibility(View.GONE);
            } else if(order.type.equals(PriceType.GUARANTEED_PRICE)) {
                limitPriceLayout.setVisibility(View.GONE);
                garPriceIcon.setVisibility(View.VISIBLE);
                limPriceIcon.setVisibility(View.GONE);
            } else {
                limitPriceLayout.setVisibility(View.GONE);
                limPriceIcon.setVisibility(View.GONE);
                garPriceIcon.setVisibility(View.GONE);
            }
        }

        // get the countdown from the parameters
        long autocancelPeriod = 0;
        // Limit-price orders get 60 seconds to decide and all others 15 seconds.
        if(order.type.equals(PriceType.LIMIT_PRICE)) {
            autocancelPeriod += 60 * 1000L; // 60 seconds for LIM orders,
        } else {
            autocancelPeriod += 15 * 1000L; // and 15 seconds for other orders
        }
        // The deadline is the client time plus the period, minus how long the server had held the
        // order at send time. For example, client 1,000,000, server 2,005,000, lastUpdate
        // 2,000,000 and a 15,000 period give 1,000,000 + 15,000 - 5,000 = 1,010,000.
        countdownMillis = clientTime.getMillis() + autocancelPeriod
                - (serverTime.getMillis() - order.lastUpdate.getMillis());
        // start the countdown timer
        counterTask.run();

        // Registered last, after the views and countdown are ready, so a change to the order in
        // the database can react to a fully set up screen.
        dbListener.register(TaxiTAapp.from(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbListener.unregister(this);
    }
}
