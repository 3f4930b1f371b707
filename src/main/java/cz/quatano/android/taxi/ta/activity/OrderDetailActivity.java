/*
 * Shows one taxi order on a map: its times, passenger phone, distance, price, rating and
 * addresses. It also lets the driver call or chat with the passenger, change the start or exit
 * place, or cancel the order. The outer activity keeps the screen on and hosts the map tab, naming
 * the inner activity that does the work. The inner activity fetches the order detail through the
 * API fragment and draws its route in a RouteOverlay, re-requesting the route when it is missing.
 * Place edits come back through onDirectionsResult, which sends an update and a fresh detail fetch
 * in one batch. Order and directions survive recreation through the saved-instance bundle.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cz.quatano.android.taxi.lib.activity.map.MapTabActivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.ImmutableList;
import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.lib.util.IntentUtils;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TrafficActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

@SuppressLint("NewApi")
public class OrderDetailActivity extends MapTabActivity {

    /**
     * The order id and the remaining-time switch are read back by the inner activity in
     * onMapPrepare under the two keys below.
     */
    public static Intent createIntent(Context context, int orderId, boolean showRemainingTime) {
        Intent result = new Intent(context, OrderDetailActivity.class);
        result.putExtra(BUNDLE_ORDER_ID_EXTRA, orderId);
        result.putExtra(BUNDLE_SHOW_REMAINING_TIME_EXTRA, showRemainingTime);
        return result;
    }

    static final String BUNDLE_ORDER_ID_EXTRA = OrderDetailActivity.class.getName() + ".BUNDLE_ORDER_ID";
    static final String BUNDLE_SHOW_REMAINING_TIME_EXTRA = OrderDetailActivity.class.getName() + ".BUNDLE_SHOW_REMAINIG_TIME";

    @Override
    public final Class getMapActivityClass() {
        return OrderDetailActivity.OrderDetailActivityInner.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set Keep screen On this Activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        super.getSherlock().getActionBar().setDisplayHomeAsUpEnabled(true);
        super.getSherlock().getActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Holds all order state and UI. order is null while the detail is being loaded or reloaded,
     * and the menu and view code checks for that. directions holds the route last shown, which the
     * place-change actions need before they can open EnterPlaceActivity.
     */
    public static class OrderDetailActivityInner extends TrafficActivity implements ApiResultReceiver, DirectionsCallback {

        private static final String TAG = OrderDetailActivity.OrderDetailActivityInner.class.getSimpleName();

        ApiCommon.ApiOrderTA2 order;
        private int orderId;
        private boolean showRemainingTime;
        private ApiBaseResults.ApiGetDirectionsResult directions;

        ViewFlipper flipper;

        private ImageView serviceImage;
        private TextView startTimeText;
        private TextView phoneText;
        private ImageView sourceImage;

        View rightPanel;
        private TextView distanceText;
        private TextView durationText;
        private View waitingRow;
        private TextView waitingText;
        private TextView priceLabel;
        private TextView priceText;
        private TextView canceledText;
        private ImageView ratingImage;
        private TextView noteText;

        View leftPanel;
        private TextView startAddressText;
        private TextView exitAddressText;

        View divider;
        ImageButton fullScreenToggle;

        private cz.quatano.android.taxi.ta.map.RouteOverlay mapOverlay;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getSupportMenuInflater().inflate(R.menu.menu_order_detail_activity, menu);
            return true;
        }

        /**
         * Hiding as well as disabling keeps unavailable actions out of the menu entirely.
         */
        private static void setItemEnabledAndVisible(MenuItem item, boolean enabled) {
            item.setEnabled(enabled);
            item.setVisible(enabled);
        }

        @Override
        public boolean onPrepareOptionsMenu(Menu menu) {
            // Each item depends on the loaded order: call needs flag 1 of the state's allowed
            // actions and a passenger, and chat needs only a passenger. The start-place,
            // exit-place and cancel items need flags 12, 13 and 14. onOptionsItemSelected repeats
            // the same checks before acting.
            setItemEnabledAndVisible(menu.findItem(R.id.call), order != null && order.state.allowedActions[1] && order.passenger != null);
            setItemEnabledAndVisible(menu.findItem(R.id.chat), order != null && order.passenger != null);
            setItemEnabledAndVisible(menu.findItem(R.id.changeStartPlace), order != null && order.state.allowedActions[12]);
            setItemEnabledAndVisible(menu.findItem(R.id.changeExitPlace), order != null && order.state.allowedActions[13]);
            setItemEnabledAndVisible(menu.findItem(R.id.cancelOrder), order != null && order.state.allowedActions[14]);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            switch (item.getItemId()) {
                case R.id.call:
                    if (order != null && order.passenger != null) {
                        startActivity(IntentUtils.createCallIntent(order.passenger.phoneNumber));
                    }
                    break;
                case R.id.chat:
                    if (order != null && order.passenger != null) {
                        // The chat recipient is built from the passenger together with this
                        // order's id.
                        startActivity(MessageListActivity.createIntent(this, new ApiCommon.ApiRecipient(order.passenger, order.orderId)));
                    }
                    break;
                case R.id.changeStartPlace:
                    if (order != null && order.state.allowedActions[12]) {
                        // The editor starts from the current directions, so it opens only once
                        // they are known and while no route request is pending. The start and exit
                        // cases differ in the third argument (true versus false) and in their
                        // request codes, 308 and 309, which lead back to onActivityResult.
                        if (directions != null && !getApiFragment().hasTask("API_ID_GET_DIRECTIONS", null)) {
                            startActivityForResult(EnterPlaceActivity.createIntent(this, directions, true, false), 308);
                        }
                    }
                    break;
                case R.id.changeExitPlace:
                    if (order != null && order.state.allowedActions[13]) {
                        if (directions != null && !getApiFragment().hasTask("API_ID_GET_DIRECTIONS", null)) {
                            startActivityForResult(EnterPlaceActivity.createIntent(this, directions, false, false), 309);
                        }
                    }
                    break;
                case R.id.cancelOrder:
                    if (order != null && order.state.allowedActions[14]) {
                        // Request code 306 brings the cancellation outcome back to
                        // onActivityResult, which reloads the order on RESULT_OK.
                        startActivityForResult(StornoActivity.createIntent(this, orderId, true), 306);
                    }
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
            }
            return result;
        }

        @Override
        public final int getZoomAnchorId() {
            return 0;
        }

        /**
         * Remembers the result and hands it to the overlay. A route is requested again when the
         * stored one failed or has no points, unless origin equals destination, since then an
         * empty route is expected. For example, a failed route from A to B is re-enqueued with its
         * own params, while a route from A to A is left as is. hasTask keeps a second request from
         * being queued while one is pending; the answer returns to onApiResult, which calls back
         * here on success.
         */
        private void showDirections(ApiBaseResults.ApiGetDirectionsResult directions) {
            this.directions = directions;
            mapOverlay.setDirections(false, directions);
            if (directions != null && directions.hasEndPlace()) {
                // the route is missing, so it is requested again
                if ((!directions.isSuccess() || directions.points.size() == 0) && !directions.params.origin.equals(directions.params.destination)) {
                    if (!getApiFragment().hasTask("API_ID_GET_DIRECTIONS", null)) {
                        getApiFragment().enqueue("API_ID_GET_DIRECTIONS", null, directions.params, null);
                    }
                }
            }
        }

        /**
         * Redraws everything from order. With no order it shows flipper child 0 and hides the
         * panels and the toggle; with an order it shows child 1 and fills in the fields. An
         * unknown distance, duration, price, phone or exit address shows "???".
         */
        private void refreshViews() {
            if (order == null) {
                flipper.setDisplayedChild(0);
                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                fullScreenToggle.setVisibility(View.GONE);
                showDirections((ApiBaseResults.ApiGetDirectionsResult) null);
            } else {
                flipper.setDisplayedChild(1);
                leftPanel.setVisibility(View.VISIBLE);
                rightPanel.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                fullScreenToggle.setVisibility(View.VISIBLE);

                serviceImage.setImageResource(order.service.iconResId);
                if (showRemainingTime) {
                    // With the remaining-time option, the start time is followed by the span from
                    // now until it, in parentheses; a null start time shows as now.
                    startTimeText.setText(order.startTime == null ? getString(R.string.now) : TimeUtils.formatTime(order.startTime) + " (" + TimeUtils.formatDuration(this, new Duration(new DateTime(),
                            order.startTime)) + ")");
                } else {
                    startTimeText.setText(order.startTime == null ? getString(R.string.now) : TimeUtils.formatTime(order.startTime));
                }
                // The phone is shown in full only when allowed-action flag 1 is set and is masked
                // otherwise; with no passenger it shows "???".
                phoneText.setText(order.passenger == null ? "???" : order.state.allowedActions[1] ? order.passenger.phoneNumber : TariffUtils
                        .maskCardNumber(order.passenger.phoneNumber));
                distanceText.setText(order.length > 0 ? TaxiUtils.formatDistance(this, order.length) : "???");
                durationText.setText(order.time > 0 ? TimeUtils.formatMinutes(this, order.time) : "???");
                // Allowed-action flag 11 switches between the price label with a waiting-time row
                // and the estimate label without it. The same flag shows the rating and its note;
                // the rating icon is the good one for a rating of zero or above.
                if (order.state.allowedActions[11]) {
                    waitingRow.setVisibility(View.VISIBLE);
                    waitingText.setText(TimeUtils.formatMinutes(this, order.waiting));
                    priceLabel.setText(R.string.orderDetailPrice);
                } else {
                    waitingRow.setVisibility(View.GONE);
                    priceLabel.setText(R.string.orderDetailEstimate);
                }
                priceText.setText(order.price > 0 ? TaxiUtils.formatPriceWithCurrency(this, order.price) : "???");
                canceledText.setVisibility(order.state == RideState.CANCELED_BY_PASSENGER || order.state == RideState.CANCELED_BY_TAXI ? View.VISIBLE : View.GONE);
                if (order.state.allowedActions[11]) {
                    ratingImage.setVisibility(View.VISIBLE);
                    noteText.setVisibility(View.VISIBLE);
                    ratingImage.setImageResource(order.rating >= 0 ? R.drawable.ic_rating_good_set : R.drawable.ic_rating_bad_set);
                    noteText.setText(order.ratingMessage);
                } else {
                    ratingImage.setVisibility(View.GONE);
                    noteText.setVisibility(View.GONE);
                }
                // The start place is dereferenced without a check, so the detail result must carry
                // one; the end place may be null.
                startAddressText.setText(order.directionsResult.getStartPlace().address);

                exitAddressText.setText(order.directionsResult.getEndPlace() != null ? order.directionsResult.getEndPlace().address : "???");

                // Drawing the order's own route may trigger a route request (see showDirections).
                // Afterwards the host's menu is invalidated, so onPrepareOptionsMenu re-evaluates
                // the items against the new order.
                showDirections(order.directionsResult);
            }
            ((OrderDetailActivity) super.getParent()).invalidateOptionsMenu();
        }

        /**
         * Puts the screen back into its loading state and cancels any pending detail request;
         * callers enqueue the new request themselves.
         */
        private void reloadOrder() {
            order = null;
            directions = null;
            getApiFragment().cancelTask("API_ID_GET_DETAIL_ORDER", null);
            refreshViews();
        }

        @Override
        public final void onMapPrepare(Bundle savedInstanceState) {
            super.onMapPrepare(savedInstanceState);

            setContentView(R.layout.activity_order_detail);
            flipper = (ViewFlipper) findViewById(R.id.top_panel);

            serviceImage = (ImageView) findViewById(R.id.imgService);
            startTimeText = (TextView) findViewById(R.id.textStartTime);
            phoneText = (TextView) findViewById(R.id.textPhoneNumber);
            sourceImage = (ImageView) findViewById(R.id.imgOrderSource);

            rightPanel = findViewById(R.id.right_panel);

            distanceText = (TextView) findViewById(R.id.textDistance);
            durationText = (TextView) findViewById(R.id.textDuration);
            waitingRow = findViewById(R.id.rowWaiting);
            waitingText = (TextView) findViewById(R.id.textWaiting);
            priceLabel = (TextView) findViewById(R.id.textPriceLabel);
            priceText = (TextView) findViewById(R.id.textPrice);
            canceledText = (TextView) findViewById(R.id.textCanceled);
            ratingImage = (ImageView) findViewById(R.id.imgRating);
            noteText = (TextView) findViewById(R.id.textNote);

            leftPanel = findViewById(R.id.left_panel);
            startAddressText = (TextView) findViewById(R.id.textStartAddress);
            exitAddressText = (TextView) findViewById(R.id.textExitAddress);

            divider = findViewById(R.id.dividerLeftRightPanel);
            fullScreenToggle = (ImageButton) findViewById(R.id.btnFullScreenToggle);

            mapOverlay = new cz.quatano.android.taxi.ta.map.RouteOverlay(getMapView(), 1);
            getMapView().getOverlays().add(mapOverlay);

            fullScreenToggle.setOnClickListener(new FullScreenToggleListener(this));

            orderId = getIntent().getExtras().getInt(OrderDetailActivity.BUNDLE_ORDER_ID_EXTRA);
            showRemainingTime = getIntent().getExtras().getBoolean(OrderDetailActivity.BUNDLE_SHOW_REMAINING_TIME_EXTRA);

            // After recreation, the order and directions come back from onSaveInstanceState under
            // the same keys; on a fresh start both are null.
            if (savedInstanceState != null) {
                order = savedInstanceState.getParcelable(ApiCommon.ApiOrderTA2.bundleKey);
                directions = savedInstanceState.getParcelable("ApiGoogleDistanceDuration.Directions");
            } else {
                order = null;
                directions = null;
            }

            // The detail is fetched only when no order was restored and no fetch is already
            // pending, so recreation does not queue a duplicate.
            if (order == null && !getApiFragment().hasTask("API_ID_GET_DETAIL_ORDER", null)) {
                ApiParams.ApiGetDetailOrderParam getDetailOrderParam = new ApiParams.ApiGetDetailOrderParam(DriverLoginState.getAccessToken(this), orderId);
                getApiFragment().enqueue("API_ID_GET_DETAIL_ORDER", null, getDetailOrderParam, null);
            }

            // Runs even before the detail arrives, showing the loading state.
            refreshViews();
        }

        @Override
        public final void onDirectionsResult(ApiBaseResults.ApiGetDirectionsResult directions) {
            reloadOrder();
            ApiBaseParams.ApiBeBatchParamWtAccessToken param = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
                    ImmutableList.of(new ApiParams.ApiUpdateOrderTAParam(DriverLoginState.getAccessToken(this), orderId, directions), new ApiParams.ApiGetDetailOrderParam(
                            DriverLoginState.getAccessToken(this), orderId)));
            getApiFragment().enqueue("API_ID_UPDATE_ORDER_TA", null, param, null);
        }

        @Override
        public final void onApiResult(String id, Bundle extras, ApiBaseResults.IApiResult result) {
            // The loop lets a successful batch result be handled again as a detail result: the id
            // and result are swapped, and continue reruns the branches. Every other path ends at
            // the break below.
            for (; ; ) {
                if (id.equals("API_ID_GET_DETAIL_ORDER")) {
                    ApiResults.ApiGetDetailOrderResult detailResult = (ApiResults.ApiGetDetailOrderResult) result;
                    // A new order brings its own route, so any pending route request is cancelled
                    // before the order is shown.
                    getApiFragment().cancelTask("API_ID_GET_DIRECTIONS", null);
                    if (detailResult.isSuccess()) {
                        order = detailResult.order;
                        refreshViews();
                        // The map centers on the overlay, and it zooms to the overlay's span only
                        // with more than one item, since a single point has no span.
                        if (mapOverlay.size() > 0) {
                            getMapView().getController().animateTo(mapOverlay.getCenter());
                            if (mapOverlay.size() > 1) {
                                getMapView().getController().zoomToSpan(mapOverlay.getLatSpanE6(), mapOverlay.getLonSpanE6());
                            }
                        }
                    } else {
                        if (detailResult.isConnectionError()) {
                            getFragment().showError((getString(R.string.connection_error)), detailResult.message);
                        } else {
                            getFragment().showError(getString(R.string.unknownError), detailResult.message);
                        }
                    }
                } else if (id.equals("API_ID_GET_DIRECTIONS")) {
                    ApiBaseResults.ApiGetDirectionsResult directionsResult = (ApiBaseResults.ApiGetDirectionsResult) result;
                    // Only a successful route replaces the current one; a failure just shows a
                    // toast, and the previous route stays until the next refresh.
                    if (directionsResult.isSuccess()) {
                        showDirections(directionsResult);
                    } else {
                        Toast.makeText(this, R.string.cant_get_directions, Toast.LENGTH_LONG).show();
                    }
                } else if (id.equals("API_ID_UPDATE_ORDER_TA")) {
                    ApiBaseResults.ApiBeBatchResult batchResult = (ApiBaseResults.ApiBeBatchResult) result;
                    if (batchResult.isSuccess()) {
                        // The batch as a whole may succeed while the update inside it fails; that
                        // case only shows a toast, and the refreshed detail is still applied.
                        if (!((ApiResults.ApiUpdateOrderTAResult) batchResult.results.get(0)).isSuccess()) {
                            Toast.makeText(this, R.string.orderDetailUpdateOrderFailed, Toast.LENGTH_LONG).show();
                        }
                        // the second batch result is the order detail, handled like a detail result
                        id = "API_ID_GET_DETAIL_ORDER";
                        result = batchResult.results.get(1);
                        continue;
                    } else {
                        if (batchResult.isConnectionError()) {
                            getFragment().showError((getString(R.string.connection_error)), ApiBaseResults.ApiBeBatchResult.getLabel());
                        } else {
                            getFragment().showError(getString(R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
                        }
                    }
                } else {
                    // Any unknown request id is treated as a programming error.
                    throw new RuntimeException("Not implemented");
                }
                break;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request codes match those passed to startActivityForResult. 308 and 309 are the
            // start- and exit-place editors, whose results EnterPlaceActivity hands to this
            // activity as its DirectionsCallback; 306 is the cancellation screen.
            switch (requestCode) {
                case 308:
                    EnterPlaceActivity.deliverResult(resultCode, data, this);
                    break;
                case 309:
                    EnterPlaceActivity.deliverResult(resultCode, data, this);
                    break;
                case 306:
                    // Only a confirmed cancellation reloads: reloadOrder clears the screen, and
                    // the fresh detail fetch is enqueued right after.
                    if (resultCode == RESULT_OK) {
                        reloadOrder();
                        getApiFragment().enqueue("API_ID_GET_DETAIL_ORDER", null, new ApiParams.ApiGetDetailOrderParam(DriverLoginState.getAccessToken(this), orderId), null);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            Logger.debug("OrderDetailActivity.menu", "onResume");
        }

        @Override
        public void onSaveInstanceState(Bundle oSavedInstanceState) {
            // The keys must match the ones read in onMapPrepare; both values may be null.
            super.onSaveInstanceState(oSavedInstanceState);
            oSavedInstanceState.putParcelable(ApiCommon.ApiOrderTA2.bundleKey, order);
            oSavedInstanceState.putParcelable("ApiGoogleDistanceDuration.Directions", directions);
        }

    }
}
