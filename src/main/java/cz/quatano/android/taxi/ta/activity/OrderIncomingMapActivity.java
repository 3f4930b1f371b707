/*
 * Shows an incoming taxi order full-screen over the lock screen and lets the driver accept or
 * decline it before a countdown runs out. The outer activity only sets window flags and brightness
 * and names the nested activity as its map content. The nested activity reads the order, times and
 * zone info from the extras that createIntent writes, fills the views, draws pickup and
 * destination on the map and runs the countdown. Route, accept and reject requests go through the
 * API fragment and return to onApiResult, keyed by string ids. An accepted order then starts a
 * location task whose outcome arrives in onResult; a handled location result, a cancelled GPS wait
 * and the timeout each open the main screen on the current-order tab and finish this one.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import cz.quatano.android.taxi.lib.activity.map.MapTabActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.common.collect.ImmutableList;
import cz.quatano.android.lib.log.Logger;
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
import cz.quatano.android.taxi.ta.activity.base.TrafficActivity;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.api.PriceType;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.CurrentOrderFragment;
import cz.quatano.android.taxi.ta.map.PlaceOverlayItem;
import cz.quatano.android.taxi.ta.map.PointsOverlay;
import cz.quatano.android.taxi.ta.utility.TariffUtils;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Oknko s novou objednavkou.
 *
 */
@SuppressLint("ResourceAsColor")
public class OrderIncomingMapActivity extends MapTabActivity {
	/**
	 * Extra keys are built from the outer class name; the nested class declares identical strings,
	 * so it can read what createIntent stores here.
	 */
	private static final String BUNDLE_CLIENT_TIME = OrderIncomingMapActivity.class.getName()
			+ ".BUNDLE_CLIENT_TIME";
	private static final String BUNDLE_SERVER_TIME = OrderIncomingMapActivity.class.getName()
			+ ".BUNDLE_SERVER_TIME";

	/**
	 * Unlike the two keys above, this one has no dot before the suffix; it only has to match the
	 * same constant where the accept result is stored and read back.
	 */
	private static final String BUNDLE_ACCEPT_ORDER_RESULT = OrderIncomingMapActivity.class.getName() + "BUNDLE_ACCEPT_ORDER_RESULT";

	/**
	 * Builds the launch intent. Both times are stored as epoch millis and rebuilt into DateTime in
	 * onMapPrepare, where they feed the countdown deadline.
	 */
	public static Intent createIntent(Context context, ApiCommon.ApiOrderTA order, DateTime clientTime, DateTime serverTime, ApiCommon.ApiZoneInfo zoneInfo) {
		Intent intent = new Intent(context, OrderIncomingMapActivity.class);
		// NEW_TASK lets the intent start from a non-activity context; CLEAR_TOP drops any
		// activities above an existing instance of this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ApiCommon.ApiOrderTA.CLASS_NAME, order);
		// Only the millisecond value travels, so the time zone of the given DateTime is not kept.
		intent.putExtra(BUNDLE_CLIENT_TIME, clientTime.getMillis());
		intent.putExtra(BUNDLE_SERVER_TIME, serverTime.getMillis());
		intent.putExtra(ApiCommon.ApiZoneInfo.bundleKey, zoneInfo);
		return intent;
	}

	/**
	 * Returns the nested activity class, which holds all order display and accept or decline
	 * logic.
	 */
	@Override
	public final Class getMapActivityClass() {
		return OrderIncomingMapActivity.OrderIncomingMapActivityInner.class;
	}

	@Override
	public void onAttachedToWindow() {
		// Wakes the screen, dismisses the keyguard, shows over the lock screen, keeps the screen
		// on and hides the status bar, so a new order is seen even on a locked device.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
	}

	/**
	 * Empty on purpose: the back key is ignored, leaving accept, decline or the countdown as the
	 * ways to leave.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// affect current app
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Window brightness ranges from 0 to 1 and applies only while this window is shown; the
		// system write that follows switches the whole device to automatic brightness and stays in
		// effect after this screen closes.
		lp.screenBrightness = 0.4F;
		w.setAttributes(lp);

		// affect overall system
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

		// Disables the action bar home button, closing another route away from the order.
		super.getSherlock().getActionBar().setHomeButtonEnabled(false);
	}

    /**
     * Oknko s novou objednavkou.
     *
     */
    public static class OrderIncomingMapActivityInner extends TrafficActivity
    		implements ApiResultReceiver,
    		ApiCallbacks,
    		ResultCallback,
    		ActivityCallbacks {
    	/**
    	 * Same strings as the outer class keys, so the extras written by createIntent are found
    	 * here.
    	 */
    	private static final String BUNDLE_CLIENT_TIME = OrderIncomingMapActivity.class.getName()
    			+ ".BUNDLE_CLIENT_TIME";
    	private static final String BUNDLE_SERVER_TIME = OrderIncomingMapActivity.class.getName()
    			+ ".BUNDLE_SERVER_TIME";

    	/**
    	 * Key for the accept result inside the bundle handed to the location task; onResult reads
    	 * it back with the same key.
    	 */
    	private static final String BUNDLE_ACCEPT_ORDER_RESULT = OrderIncomingMapActivity.class.getName() + "BUNDLE_ACCEPT_ORDER_RESULT";

    	/**
    	 * View references below are filled in onMapPrepare and are null before it runs.
    	 */
    	private RelativeLayout backgroundLayout;
    	private ImageView serviceImage;
    	private TextView startTimeView;
    	private TextView phoneView;
    	private TextView ratingView;
    	private ImageView warningImage;
    	private ImageView sourceImage;
    	private TextView creditView;
    	private ViewFlipper distanceFlipper;
    	private TextView startDistanceView;
    	private ViewGroup exitPlaceLayout;
    	private TextView distanceView;
    	private LinearLayout violationLayout;
    	private TextView violationTypeView;
    	private TextView castBackPriceView;
    	private TextView limitPriceView;
    	private Button acceptButton;
    	/**
    	 * Package-visible so the countdown ticker can reach it; onStart uses its being non-null as
    	 * the sign that onMapPrepare has run.
    	 */
    	TextView counterView;
    	private Button declineButton;
    	/**
    	 * GPS wait dialog; it is looked up by tag after recreation and set to null once dismissed
    	 * or abandoned.
    	 */
    	ProgressDialogFragment progressDialog;
    	/**
    	 * Set only when declineOrder shows the confirmation dialog, so updateCounter can mirror
    	 * the countdown into it.
    	 */
    	MapDeclineOrderDialog declineDialog;
    	/**
    	 * Placeholder until onMapPrepare replaces it with an absolute epoch-millis deadline.
    	 */
    	private long deadlineMillis = 15L;
    	/**
    	 * Created with the activity on the main thread; it schedules countdownTicker.
    	 */
    	final Handler handler = new Handler();
    	final Runnable countdownTicker = new MapCountdownTicker(this);

    	/**
    	 * The incoming order from the intent; read by the ticker, the dialogs and every request
    	 * built here.
    	 */
    	ApiCommon.ApiOrderTA order;
    	private ApiCommon.ApiZoneInfo zoneInfo;
    	private PointsOverlay overlay;

    	/**
    	 * Copied from order in onMapPrepare.
    	 */
    	private int orderId;
    	private ApiCommon.ApiOrderTA2 orderDetails;
    	/**
    	 * Last route shown on the map; updateViews passes it back to showDirections so a refresh
    	 * reuses it instead of asking again.
    	 */
    	private ApiBaseResults.ApiGetDirectionsResult directionsResult;

    	private DateTime clientTime;
    	private DateTime serverTime;

    	/**
    	 * Registered in onMapPrepare, unregistered when accepting, rejecting or destroying, and
    	 * registered again after a connection error.
    	 */
    	private final CurrentOrderChangedReceiver orderReceiver = new MapExpiredOrderChecker(this);


    	private static final String TAG = OrderIncomingMapActivity.OrderIncomingMapActivityInner.class.getSimpleName();


    	@Override
    	public void onBackPressed() {

    	}

    	@Override
    	public void onStart() {
    		super.onStart();
    		// Resumes countdown callbacks after a stop, once onMapPrepare has set up the views.
    		if (counterView != null) {
    			// Removing any pending callback before running the ticker directly keeps a second
    			// ticker from being queued next to the first.
    			handler.removeCallbacks(countdownTicker);
    			countdownTicker.run();
    		}
    	}

    	@Override
    	public void onStop() {
    		super.onStop();
    		// Stops countdown updates while the activity is not visible; onStart resumes them
    		// against the same deadline.
    		handler.removeCallbacks(countdownTicker);
    	}

    	@Override
    	public void onDestroy() {
    		super.onDestroy();
    		// Unregistering here covers the case where neither accept nor reject has already done
    		// it.
    		orderReceiver.unregister(this);
    	}

    	@Override
    	public void onWindowFocusChanged(boolean hasFocus) {
    		super.onWindowFocusChanged(hasFocus);

    		// On gaining focus, the stored current-order record is replaced by a copy whose final
    		// constructor argument is true; losing focus changes nothing.
    		if (hasFocus) {
    			CurrentOrderDb currentOrderDb = TaxiTAapp.from(this).currentOrderDb;
    			CurrentOrderDb.CurrentOrderRec rec = currentOrderDb.currentOrder;

    			// Every other field is copied unchanged from the existing record.
    			CurrentOrderDb.CurrentOrderRec recNew = new CurrentOrderDb.CurrentOrderRec(
    					rec.driverId,
    					rec.clientTime,
    					rec.order,
    					rec.state,
    					rec.serverTime,
    					rec.deviceTime,
    					rec.zoneInfo,
    					true);

    			currentOrderDb.currentOrder = recNew;
    		}

    		Logger.debug(TAG, "onWindowFocusChanged - hasFocus = " + hasFocus);
    	}

    	@Override
    	public final void onMapPrepare(Bundle savedInstanceState) {
    		super.onMapPrepare(savedInstanceState);

    		// set content view - inflate controls etc.
    		setContentView(R.layout.activity_incoming_map_order);

    		// find controls
    		backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundLayout);
    		// Lookups only work after setContentView above has inflated the layout.
    		serviceImage = (ImageView) findViewById(R.id.imgService);
    		startTimeView = (TextView) findViewById(R.id.textStartTime);
    		phoneView = (TextView) findViewById(R.id.textPhoneNumber);
    		ratingView = (TextView) findViewById(R.id.textPassangerRating);
    		warningImage = (ImageView) findViewById(R.id.imgPassangerWarning);
    		sourceImage = (ImageView) findViewById(R.id.imgOrderSource);
    		creditView = (TextView) findViewById(R.id.textCredit);
    		distanceFlipper = (ViewFlipper) findViewById(R.id.flipperStartDistance);
    		startDistanceView = (TextView) findViewById(R.id.textStartDistance);
    		exitPlaceLayout = (ViewGroup) findViewById(R.id.exitPlaceLayout);
    		distanceView = (TextView) findViewById(R.id.textDistance);
    		violationLayout = (LinearLayout) findViewById(R.id.violationLayout);
    		violationTypeView = (TextView) findViewById(R.id.violationTypeTxt);
    		limitPriceView = (TextView) findViewById(R.id.textLimitPrice);
    		castBackPriceView = (TextView) findViewById(R.id.castBackPriceTxt);

    		// The counter view set here also serves as the readiness flag checked in onStart.
    		acceptButton = (Button) findViewById(R.id.btnAccept);
    		counterView = (TextView) findViewById(R.id.textCounter);
    		declineButton = (Button) findViewById(R.id.btnDecline);

    		// get order
    		order = getIntent().getExtras().getParcelable(ApiCommon.ApiOrderTA.CLASS_NAME);
    		// Times come back as epoch millis from createIntent; the extras must be present or
    		// these reads fail.
    		clientTime = new DateTime(getIntent().getExtras().getLong(BUNDLE_CLIENT_TIME));
    		serverTime = new DateTime(getIntent().getExtras().getLong(BUNDLE_SERVER_TIME));
    		zoneInfo = getIntent().getExtras().getParcelable(ApiCommon.ApiZoneInfo.bundleKey);
    		orderId = order.orderId;

    		// The overlay needs the price type, so it is created only after the order has been
    		// read.
    		overlay = new PointsOverlay(getMapView(), order.type.equals(PriceType.LIMIT_PRICE));
    		getMapView().getOverlays().add(overlay);

    		// restore the GPS progress dialog (id 37145)
    		progressDialog = (ProgressDialogFragment) getSupportFragmentManager()
    				.findFragmentByTag(FragmentUtils.dialogTag(37145));

    		// set listeners
    		declineButton.setOnClickListener(new MapActionClickListener(this));
    		// Decline and accept get separate listener objects, each holding this activity.
    		acceptButton.setOnClickListener(new OrderIncomingMapClickListener(this));

    		// display values
    		updateViews();

    		// setup countdown
    		long createTime = (order.type.equals(PriceType.LIMIT_PRICE)) ? 60000 : 30000;
    		// Deadline = client time + allowed window (60 s for limit-price orders, 30 s
    		// otherwise) − time the order had already spent on the server. E.g. client time
    		// 1,000,000, server time 1,010,000, last update 1,005,000, standard order: 1,000,000 +
    		// 30,000 − 5,000 = 1,025,000, i.e. 25 s after the client time.
    		deadlineMillis = clientTime.getMillis() + createTime
    				- (serverTime.getMillis() - order.lastUpdate.getMillis());
    		// First tick shows the counter at once instead of waiting for a posted callback.
    		countdownTicker.run();

    		// setup receiver
    		orderReceiver.register(TaxiTAapp.from(this));
    		// The map only displays here; it does not respond to clicks.
    		getMapView().setClickable(false);
    	}

    	/**
    	 * Fills every order field from the order, passenger and zone info, then draws the map. It
    	 * can start two requests: pickup directions when no pickup estimate exists, and the route
    	 * through showDirections when none is cached.
    	 */
    	private void updateViews() {
    		// When the passenger is null, phone, rating and warning icon keep their layout
    		// defaults.
    		ApiCommon.ApiPassengerTA passenger = this.order.passenger;

    		// icon of car type
    		this.serviceImage.setImageResource(this.order.service.iconResId);

    		// order start time
    		if (this.order.startTime != null) {
    			// When startTime.isAfterNow() is false, "???" is shown instead of the relative
    			// duration.
    			this.startTimeView.setText(TimeUtils.formatTime(this.order.startTime) + " ("
    					+ (this.order.startTime.isAfterNow()?
    					TimeUtils.formatDuration(this, new Duration(new DateTime(), this.order.startTime)) : "???") + ")");
    			// A scheduled start is shown in bold red so it differs from an immediate order.
    			this.startTimeView.setTextColor(getResources().getColor(R.color.red));
    			this.startTimeView.setTypeface(null, Typeface.BOLD);
    		} else {
    			this.startTimeView.setText(getString(R.string.now));
    			// An immediate order borrows the phone view's colours, undoing any red left from
    			// an earlier call.
    			this.startTimeView.setTextColor(this.phoneView.getTextColors());
    			this.startTimeView.setTypeface(null, Typeface.NORMAL);
    		}

    		if (passenger != null) {
    			// phone number
    			this.phoneView.setText(TariffUtils.maskCardNumber(passenger.phoneNumber));

    			// passenger rating
    			DecimalFormat df = new DecimalFormat("#.#");
    			// "#.#" keeps at most one decimal, so a rating of -1.25 is shown as -1.2 under
    			// half-even rounding.
    			this.ratingView.setText(df.format(passenger.rating));

    			// Rating picks one of four icon levels and the dangerous flag picks the variant.
    			// E.g. -1.5 falls in [-2, -1) and gives level 1; 0.3 gives level 3.
    			double rating = passenger.rating;
    			int iconResId = 0;
    			boolean dangerous = passenger.dangerous;
    			// Ranges: rating ≥ 0 is level 3, [-1, 0) level 2, [-2, -1) level 1, below -2 level
    			// 0.
    			if (rating >= 0) {
    				iconResId = (dangerous) ? R.drawable.ic_pa_rating_3_dangerous
    						: R.drawable.ic_pa_rating_3_not_dangerous;
    			}
    			if (rating >= -1 && rating < 0) {
    				iconResId = (dangerous) ? R.drawable.ic_pa_rating_2_dangerous
    						: R.drawable.ic_pa_rating_2_not_dangerous;
    			}
    			if (rating >= -2 && rating < -1) {
    				iconResId = (dangerous) ? R.drawable.ic_pa_rating_1_dangerous
    						: R.drawable.ic_pa_rating_1_not_dangerous;
    			}
    			if (rating < -2)

    			{
    				iconResId = (dangerous) ? R.drawable.ic_pa_rating_0_dangerous
    						: R.drawable.ic_pa_rating_0_not_dangerous;
    			}
    			// Only reachable when no range matched, e.g. a NaN rating, which fails every
    			// comparison.
    			if (iconResId == 0) {
    				iconResId = R.drawable.ic_pa_rating_0_not_dangerous; // default
    			}

    			// warning image
    			this.warningImage.setImageResource(iconResId);
    		}

    		// order source image
    		this.sourceImage.setImageResource(TariffUtils.iconForSource(this.order.source));

    		// credit
    		if (zoneInfo != null && zoneInfo.zonePrice > 0) {
    			// Shown only when a zone price greater than zero exists; otherwise the view is
    			// hidden.
    			this.creditView.setText(zoneInfo.zonePrice + " k.");
    			this.creditView.setVisibility(View.VISIBLE);
    		} else {
    			this.creditView.setVisibility(View.GONE);
    		}

    		// distance
    		if (order.estimateTimePickUp > 0 && order.estimateLengthPickUp > 0) {
    			// Child 1 shows the distance text; the server estimate is used only when both
    			// pickup time and length are positive.
    			this.distanceFlipper.setDisplayedChild(1);
    			this.startDistanceView.setText(TaxiUtils.formatDistance(this,
    					order.estimateLengthPickUp));
    		} else {
    			// get current geoPoint
    			ApiBaseCommon.ApiGeoPoint currentGeoPoint = LocationTracker.getLastPoint(this);
    			// Without estimates, the pickup distance is computed as a route from the last
    			// known position.
    			if (currentGeoPoint != null) {
    				// get directions
    				this.distanceFlipper.setDisplayedChild(0);
    				// Child 0 stays visible until onApiResult for the pickup request switches to
    				// child 1.
    				String language = Locale.getDefault().getLanguage();
    				ApiBaseParams.ApiGetDirectionsParam params = new ApiBaseParams.ApiGetDirectionsParam(language,
    						currentGeoPoint,
    						this.order.startAddress.point, new ApiBaseCommon.ApiPlace(currentGeoPoint,
    						getString(R.string.my_location)), this.order.startAddress);
    				// The answer arrives in onApiResult under the pickup id, kept apart from the
    				// main route id.
    				getApiFragment().enqueue("API_ID_GET_DIRECTIONS_PICKUP", null, params, null);

    			} else {
    				// no geopoint
    				this.distanceFlipper.setDisplayedChild(1);
    				// No known position and no estimate, so the distance is shown as unknown.
    				this.startDistanceView.setText("???");
    			}
    		}

    		// destination
    		if (order.exitAddress != null && this.order.type.equals(PriceType.LIMIT_PRICE) ) {

    			// Destination distance is shown only for limit-price orders that have an exit
    			// address.
    			this.exitPlaceLayout.setVisibility(View.VISIBLE);
    			this.distanceView.setText(TaxiUtils.formatDistance(this, order.estimateLengthRide));
    		} else {
    			this.exitPlaceLayout.setVisibility(View.GONE);
    		}

    		// Price type sets background, label and limit price; a positive cast-back price later
    		// overrides the background for every type.
    		if (this.order.type.equals(PriceType.LIMIT_PRICE)) {
    			this.backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_incoming_order_limit));
    			this.violationLayout.setVisibility(View.VISIBLE);
    			// A cast-back price adds its own label in front of the price-type label.
    			if (this.order.castBackPrice > 0) {
    				this.violationTypeView.setText(getString(R.string.castBackPrice) + " - "+getString(R.string.rideEvidenceLimitPrice));
    			} else {
    				this.violationTypeView.setText(R.string.rideEvidenceLimitPrice);
    			}
    			// Price per distance unit left after pickup: (limit − pickup price) × 1000, cast
    			// to int, divided by the ride length, with a divisor of at least 1 to avoid
    			// dividing by zero. E.g. limit 300, pickup 100, length 5000: 200 × 1000 / 5000 =
    			// 40.
    			String dayNight = TaxiUtils.formatPrice((int) ((order.limit - order.pricePickUp) * 1000L) / Math.max(order.estimateLengthRide, 1))+" "+getString(R.string.kc_abbrev)+"/"+getString(R.string.km_abbrev);
    			this.limitPriceView.setVisibility(View.VISIBLE);
    			// Shows the total limit, with the per-unit rate in parentheses.
    			limitPriceView.setText(TaxiUtils.formatPrice(order.limit) + " " + getString(R.string.kc_abbrev) + " ("+dayNight+")");
    		} else if (this.order.type.equals(PriceType.GUARANTEED_PRICE)) {
    			// Guaranteed price hides the limit view but keeps the price-type label.
    			this.violationLayout.setVisibility(View.VISIBLE);
    			if (this.order.castBackPrice > 0) {
    				this.violationTypeView.setText(getString(R.string.castBackPrice) + " - "+getString(R.string.rideEvidenceGuaranteedPrice));
    			} else  {
    				// The guaranteed background is set only without cast-back; with cast-back the
    				// action colour below applies.
    				this.backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_incoming_order_guaranteed));
    				this.violationTypeView.setText(R.string.rideEvidenceGuaranteedPrice);
    			}
    			// INVISIBLE keeps the view's space in the layout, unlike GONE.
    			this.limitPriceView.setVisibility(View.INVISIBLE);

    		} else {
    			// Any other price type gets a white background and no price-type label.
    			this.backgroundLayout.setBackgroundColor(Color.WHITE);
    			this.violationLayout.setVisibility(View.INVISIBLE);

    			// For this type cast-back has its own view; the other types put it in the label
    			// text.
    			if (this.order.castBackPrice > 0) {
    				this.castBackPriceView.setVisibility(View.VISIBLE);
    			}
    		}

    		// Applied last so it wins over every background set above.
    		if (this.order.castBackPrice > 0) {
    			this.backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_incoming_order_action));

    		}

    		// With nothing cached this passes null, which makes showDirections request the route.
    		showDirections(directionsResult);
    	}

    	/**
    	 * Draws the start and finish pins and zooms to them. A null result requests the route from
    	 * pickup to exit, and a result with an end place but no usable route is requested again,
    	 * so this method is both the drawing step and the trigger for route loading.
    	 */
    	private void showDirections(ApiBaseResults.ApiGetDirectionsResult result) {
    		// Stored so later updateViews calls redraw the same route.
    		directionsResult = result;

    		// set current geoPoint
    		ApiBaseCommon.ApiGeoPoint currentPosition = LocationTracker.getLastPoint(this);
    		// The current position is refreshed on every draw, even when the result is null.
    		overlay.currentPosition = currentPosition;

    		// The start pin needs a result; without one any old pin is cleared.
    		if (result != null) {
    			if (!overlay.isStart) {
    				// start point shifted by a random offset
    				ApiBaseCommon.ApiGeoPoint startPoint = new ApiBaseCommon.ApiGeoPoint(result.getStartPlace().point.getLatitudeE6()+ PointsOverlay.randomOffset(), result.getStartPlace().point.getLongitudeE6()+PointsOverlay.randomOffset());

    				// The jittered point keeps the original address text.
    				ApiBaseCommon.ApiPlace startPlace = new ApiBaseCommon.ApiPlace(startPoint, result.getStartPlace().address);
    				overlay.startPlace = new PlaceOverlayItem(startPlace);

    			} else {
    				// When the overlay's start flag is set, the pickup pin is placed exactly.
    				overlay.startPlace = new PlaceOverlayItem(result.getStartPlace());
    			}
    		} else {
    			// Clearing the pin keeps a stale start from showing while a new route loads.
    			overlay.startPlace = null;
    		}

    		// The finish pin and its route are drawn only when the overlay's start flag is set and
    		// the result has an end place.
    		if (result != null && result.hasEndPlace() && overlay.isStart) {
    			overlay.finishPlace = new PlaceOverlayItem(result.getEndPlace(), overlay.finishPin);
    			overlay.finishPlace.directions = result;
    		} else {
    			overlay.finishPlace = null;
    		}
    		// The overlay is redrawn after its pins change; the two calls come before the repaint
    		// on the next line.
    		overlay.d();
    		overlay.b();
    		((com.a.a.a_2) overlay).a.invalidate();
    		// With no pins there is nothing to centre on, so the camera stays where it is.
    		if (overlay.size() > 0) {
    			// Centres first, then zooms so that all overlay items fit.
    			getMapView().getController().animateTo(overlay.getCenter());
    			getMapView().getController().zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
    		}

    		// result is not fine
    		if ((result != null && result.hasEndPlace() && (!result.isSuccess() || result
    				.points.size() == 0)) && !result.params.origin.equals(result.params.destination)) {
    			// Retries when a result with an end place failed or has no segments, unless from
    			// equals to. The hasTask check keeps one request in flight.
    			if (!getApiFragment().hasTask("API_ID_GET_DIRECTIONS", null)) {
    				// Retries with the same params as the failed result.
    				getApiFragment().enqueue("API_ID_GET_DIRECTIONS", null, result.params, null);
    			}
    		}

    		// result is null
    		else if (result == null) {
    			// First load: route from the pickup point to the exit point, or with a null
    			// destination when the order has no exit address.
    			String language = Locale.getDefault().getLanguage();
    			// Result handling happens in onApiResult under the main directions id.
    			ApiBaseParams.ApiGetDirectionsParam params = new ApiBaseParams.ApiGetDirectionsParam(language,
    					this.order.startAddress.point,
    					(this.order.exitAddress != null) ? this.order.exitAddress.point : null);
    			getApiFragment().enqueue("API_ID_GET_DIRECTIONS", null, params, null);
    		}
    	}

    	/**
    	 * The passed result is not used; cached details and route are dropped, any pending route
    	 * request is cancelled, the views are redrawn and a new route is requested from the
    	 * order's addresses.
    	 */
    	@Override
    	public final void onRefreshDirections(ApiBaseResults.ApiGetDirectionsResult result) {
    		orderDetails = null;
    		directionsResult = null;
    		// Cancelling before the new enqueue keeps a late answer to the old request from
    		// drawing over the fresh one.
    		getApiFragment().cancelTask("API_ID_GET_DIRECTIONS", null);
    		// Runs with no cached route, so the map pins are cleared before the reload.
    		updateViews();
    		String language = Locale.getDefault().getLanguage();
    		ApiBaseParams.ApiGetDirectionsParam params = new ApiBaseParams.ApiGetDirectionsParam(language,
    				this.order.startAddress.point,
    				(this.order.exitAddress != null) ? this.order.exitAddress.point : null);
    		getApiFragment().enqueue("API_ID_GET_DIRECTIONS", null, params, null);
    	}

    	@Override
    	public final int getZoomAnchorId() {
    		// The zoom controls sit at the bottom of the map.
    		return 0;
    	}

    	/**
    	 * Zero means no options menu is inflated.
    	 */
    	@Override
    	public final int getMenuResId() {
    		return 0; // prevent menu for this activity
    	}

    	/**
    	 * Dispatches API answers by id: pickup distance, main route, accept and reject. Any other
    	 * id throws, so every new request id needs a branch here.
    	 */
    	@Override
    	public final void onApiResult(final String apiId, Bundle param, final ApiBaseResults.IApiResult result) {
    		// Answer to the pickup-distance request from updateViews.
    		if (apiId.equals("API_ID_GET_DIRECTIONS_PICKUP")) {
    			this.getFragment().hideProgress();
    			ApiBaseResults.ApiGetDirectionsResult pickupDirections = (ApiBaseResults.ApiGetDirectionsResult) result;

    			// Switches from the waiting child to the text child in both outcomes.
    			this.distanceFlipper.setDisplayedChild(1);
    			if (pickupDirections.isSuccess()) {
    				this.startDistanceView.setText(TaxiUtils.formatDistance(this,
    						pickupDirections.distance));
    			} else {
    				this.startDistanceView.setText("???");
    			}
    		} else if (apiId.equals("API_ID_GET_DIRECTIONS")) {
    			// Answer to the main route request.
    			this.getFragment().hideProgress();
    			ApiBaseResults.ApiGetDirectionsResult directions = (ApiBaseResults.ApiGetDirectionsResult) result;

    			// A failed answer leaves the current map as it is and only shows a message.
    			if (directions.isSuccess()) {
    				this.directionsResult = directions;
    				showDirections(directions);
    			} else {
    				Toast.makeText(this, R.string.cant_get_directions, Toast.LENGTH_LONG).show();
    			}
    		}

    		else if (apiId.equals("acceptOrder")) {
    			// Accept is sent as a batch; entry 0 is the accept result and entry 1, when
    			// present, is a notification result.
    			this.getFragment().hideProgress(); // dismiss dialog
    			ApiBaseResults.ApiBeBatchResult batchResult = (ApiBaseResults.ApiBeBatchResult) result;
    			if (batchResult.isSuccess()) {
    				// Reached only when the batch itself succeeded; the accept itself can still
    				// fail.
    				ApiResults.ApiAcceptOrderResult acceptResult = (ApiResults.ApiAcceptOrderResult) batchResult.results.get(0);
    				if (acceptResult.isSuccess()) {
    					// Request code 37145 links this dialog to onProgressCancelled and the tag
    					// lookup in onMapPrepare; it is cancelable, so the driver can stop
    					// waiting.
    					this.progressDialog = ProgressDialogFragment.newInstance(
    							37145, getString(R.string.waiting_for_gps), true, true);
    					this.progressDialog.show(getSupportFragmentManager(),
    							FragmentUtils.dialogTag(37145));
    					// The accept result rides in the task params so onResult can read the
    					// accepted order id.
    					Bundle params = new Bundle();
    					params.putParcelable(BUNDLE_ACCEPT_ORDER_RESULT, acceptResult);
    					// The location task reports back to onResult under the same id.
    					this.getFragment().startTask(this, "LOC_ID_LOGIN_TO_SHIFT", params, null);
    				} else if (acceptResult.status == ApiErrorCode.ERRInvalidOrderId) {
    					this.getFragment().showError(getString(R.string.err_invalid_order_id),
    							acceptResult.message);
    				} else if (acceptResult.status == ApiErrorCode.ERRExpiredOrder) {
    					this.getFragment().showError(getString(R.string.err_expired_order),
    							acceptResult.message);
    				} else if (acceptResult.status == ApiErrorCode.ConnectionError) {
    					Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    					// acceptOrder unregistered the receiver; registering again resumes
    					// watching for the order to change while the driver may retry.
    					orderReceiver.register(TaxiTAapp.from(this));
    				} else {
    					this.getFragment().showError(getString(R.string.unknownError),
    							acceptResult.message);
    				}

    				// The notification entry exists only when a position was known at request
    				// time, and it is processed whatever the accept outcome.
    				if (batchResult.results.size() > 1) {
    					ApiResults.ApiGetNotificationResult notificationResult = (ApiResults.ApiGetNotificationResult) batchResult.results
    							.get(1);
    					TaxiTAapp.from(this).processNotification(notificationResult, new DateTime());
    				}

    			} else {
    				// A failed batch gives no per-item results, so only its overall status is
    				// checked.
    				if (batchResult.getStatus() == ApiErrorCode.ConnectionError) {
    					Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    					// As above, the receiver comes back so the order keeps being watched after
    					// a dropped connection.
    					orderReceiver.register(TaxiTAapp.from(this));
    				} else {
    					this.getFragment().showError(getString(R.string.unknownError),
    							ApiBaseResults.ApiBeBatchResult.getLabel());
    				}
    			}
    		}

    		else if (apiId.equals("rejectOrder")) {
    			// Reject answers follow the same batch layout as accept answers.
    			this.getFragment().hideProgress(); // dismiss dialog
    			ApiBaseResults.ApiBeBatchResult batchResult = (ApiBaseResults.ApiBeBatchResult) result;
    			if (batchResult.isSuccess()) {
    				// Entry 0 is always the reject result; entry 1 is the optional notification.
    				ApiResults.ApiRejectOrderResult rejectResult = (ApiResults.ApiRejectOrderResult) batchResult.results.get(0);
    				if (rejectResult.isSuccess()) {
    					// Reads the way passed to rejectOrder; it decides where the driver goes
    					// next.
    					int rejectWay = param.getInt("bundleKeyRejectWay");
    					// next change
    					switch (rejectWay) {
    						// Way 1 opens the cancellation screen for the order, then closes this
    						// one.
    						case 1:
    							startActivity(StornoActivity.createIntent(this, rejectResult.params.orderId, false));
    							this.finish();
    							break;
    						// Way 2, used by declineOrder, just closes this screen.
    						case 2:
    							this.finish();
    							break;
    						// Any other way value throws.
    						default:
    							throw new RuntimeException("Not implemented");
    					}

    				} else if (rejectResult.status == ApiErrorCode.ERRInvalidOrderId) {
    					this.getFragment().showError(getString(R.string.err_invalid_order_id),
    							rejectResult.message);
    				} else if (rejectResult.status == ApiErrorCode.ERRExpiredOrder) {
    					// An expired order needs no message; the screen simply closes.
    					this.finish();
    				} else {
    					this.getFragment().showError(getString(R.string.unknownError),
    							rejectResult.message);
    				}

    				// Processed whether or not the reject itself succeeded.
    				if (batchResult.results.size() > 1) {
    					ApiResults.ApiGetNotificationResult notificationResult = (ApiResults.ApiGetNotificationResult) batchResult.results
    							.get(1);
    					TaxiTAapp.from(this).processNotification(notificationResult, new DateTime());
    				}

    			} else {
    				// Same connection handling as for accept.
    				if (batchResult.getStatus() == ApiErrorCode.ConnectionError) {
    					Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    					orderReceiver.register(TaxiTAapp.from(this));
    				} else {
    					this.getFragment().showError(getString(R.string.unknownError),
    							ApiBaseResults.ApiBeBatchResult.getLabel());
    				}
    			}
    		} else {
    			// Any unknown request id ends here.
    			throw new RuntimeException("Not implemented");
    		}
    	}

    	/**
    	 * Called when the driver cancels a progress dialog; only the GPS wait dialog (37145) is
    	 * handled and other codes throw.
    	 */
    	@Override
    	public final void onProgressCancelled(int requestCode, Bundle params) {
    		switch (requestCode) {
    			case 37145:

    				// login to shift was interrupted
    				this.getFragment().cancelTask("LOC_ID_LOGIN_TO_SHIFT", null);
    				// Cleared so updateCounter and onResult do not touch a dismissed dialog.
    				progressDialog = null;

    				// next change to current order
    				this.startActivity(MainTabbedActivity.createIntent(this,
    						CurrentOrderFragment.TAG, false, false, null));
    				// The order was already accepted, so the driver is sent to the current-order
    				// tab anyway.
    				this.finish();
    				break;

    			default:
    				throw new RuntimeException("Not implemented");
    		}
    	}

    	/**
    	 * Receives the location task result after an accepted order. Codes 0, 1, 2 and 4 are
    	 * handled and any other code throws; each handled code leads to the current-order tab and
    	 * a finish, and 0 is returned.
    	 */
    	@Override
    	public final int onResult(String id, final Bundle params, int resultCode,
    						final ApiBaseCommon.ApiGeoPointExt geoPoint) {
    		// Only the shift-login location task is expected here.
    		if (id.equals("LOC_ID_LOGIN_TO_SHIFT")) {
    			// The dialog may be null if cancellation already cleared it.
    			if (progressDialog != null) {
    				progressDialog.dismiss();
    				progressDialog = null;
    			}

    			// login to shift result
    			if (resultCode == 0) {
    				// location obtained
    				TaxiTAapp.from(this).geoPoint = geoPoint;
    				// Code 0 stores the fix in the app and starts pickup for the accepted order at
    				// that point; the other codes only show a toast.
    				ApiResults.ApiAcceptOrderResult acceptOrderResult = params.getParcelable(BUNDLE_ACCEPT_ORDER_RESULT);
    				// The order id comes from the accept result's params, not from this activity's
    				// field.
    				TaxiTAapp.from(this).getTaxaDb().startPickup(acceptOrderResult.param.orderId, geoPoint.point);
    			} else if (resultCode == 1) {
    				// provider disabled
    				Toast.makeText(this, R.string.getting_location_provider_disabled,
    						Toast.LENGTH_SHORT).show();
    			} else if (resultCode == 2) {
    				// provider out of service
    				Toast.makeText(this, R.string.getting_location_provider_out_of_service,
    						Toast.LENGTH_SHORT).show();
    			} else if (resultCode == 4) {
    				// timeout
    				Toast.makeText(this, R.string.getting_location_provider_timeout,
    						Toast.LENGTH_SHORT).show();
    			} else {
    				// Code 3 and any code above 4 land here.
    				throw new RuntimeException("Not implemented");
    			}

    			// next change to current order
    			this.startActivity(MainTabbedActivity.createIntent(this,
    					CurrentOrderFragment.TAG, false, false, null));
    			// Reached after every handled code, so the driver moves on even without a
    			// position.
    			this.finish();

    			// The returned value is the same for all handled codes.
    			return 0;

    		} else {
    			throw new RuntimeException("Not implemented");
    		}
    	}

    	/**
    	 * Milliseconds until the deadline, clamped at zero. E.g. deadline 1,025,000 at time
    	 * 1,030,000 gives 0, not -5,000.
    	 */
    	public final long getRemainingMillis() {
    		return Math.max(0L, deadlineMillis - System.currentTimeMillis());
    	}

    	void updateCounter(long remainingMillis) {
    		// Formats the remaining time for this screen and, below, for the decline dialog.
    		counterView.setText(TimeUtils.formatTimeMillis(remainingMillis));
    		// The dialog counter is updated only while the dialog is attached and its view exists.
    		if (declineDialog != null) {
    			MapDeclineOrderDialog dialog = declineDialog;
    			if (dialog.counterView != null && dialog.getActivity() != null) {
    				dialog.counterView.setText(TimeUtils.formatTimeMillis(remainingMillis));
    			}
    		}

    		// time is up
    		if (remainingMillis <= 0L) {
    			// At zero the location task is cancelled and the screen leaves for the
    			// current-order tab, even if an accept is still in progress.
    			this.getFragment().cancelTask("LOC_ID_LOGIN_TO_SHIFT", null);
    			progressDialog = null;
    			this.startActivity(MainTabbedActivity.createIntent(this,
    					CurrentOrderFragment.TAG, false, false, null));
    			this.finish();
    		}
    	}

    	/**
    	 * Shows a confirmation dialog only for an order that is not limit-price, has a passenger,
    	 * and whose passenger is neither dangerous nor flagged; in every other case it rejects at
    	 * once with way 2.
    	 */
    	void declineOrder() {
    		// confirm with a dialog, otherwise decline right away
    		if (!order.type.equals(PriceType.LIMIT_PRICE) && order.passenger != null
    				&& (order.passenger == null || !order.passenger.dangerous && !order.passenger.isFlagged())) {
    			// Kept in the field so updateCounter can show the countdown inside the dialog.
    			declineDialog = MapDeclineOrderDialog.newInstance();
    			declineDialog.show(getSupportFragmentManager(), MapDeclineOrderDialog.class.getSimpleName());
    		} else {
    			// Way 2 closes this screen once the reject succeeds.
    			rejectOrder(2);
    		}
    	}

    	/**
    	 * Sends the reject for this order as a batch, adding a notification request when a
    	 * position is known; the answer arrives in onApiResult under "rejectOrder".
    	 */
    	public final void rejectOrder(int rejectWay) {
    		// Unregistered first so the expiry checker does not act while the reject is in flight;
    		// a connection error registers it again.
    		orderReceiver.unregister(this); // unregister receiver

    		// The progress dialog is dismissed by onApiResult when the answer arrives.
    		this.getFragment().showProgress(getString(R.string.rejecting_order));
    		ApiParams.ApiRejectOrderParam rejectOrderApiParam = new ApiParams.ApiRejectOrderParam(
    				DriverLoginState.getAccessToken(this), this.order.orderId);
    		// The reject way travels in the request bundle and comes back as the param of
    		// onApiResult.
    		Bundle bundle = new Bundle();
    		bundle.putInt("bundleKeyRejectWay", rejectWay);
    		// Without a known position the batch holds only the reject, so onApiResult checks the
    		// result count before reading entry 1.
    		ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(this).getGeoPoint();
    		// Result order follows this list: reject first, notification second.
    		ApiBaseParams.ApiBeBatchParamWtAccessToken param = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
    				(geoPoint != null) ?
    						ImmutableList.of(rejectOrderApiParam,
    								new ApiParams.ApiGetNotificationParam(
    										DriverLoginState.getAccessToken(this), TaxiTAapp.from(this)
    										.getLastUpdateTime(), geoPoint.point, geoPoint.getTime(),
    										TaxiTAapp.from(this).getActualOrderId())) :
    						ImmutableList.of(rejectOrderApiParam));

    		// The id must match the branch in onApiResult.
    		getApiFragment().enqueue("rejectOrder", bundle, param, null);
    	}

    	/**
    	 * Sends the accept for this order as a batch, with an optional notification request; the
    	 * answer arrives in onApiResult under "acceptOrder".
    	 */
    	public final void acceptOrder() {
    		// Stops the expiry checker during the accept; connection errors register it again.
    		orderReceiver.unregister(this); // unregister receiver

    		this.getFragment().showProgress(getString(R.string.accepting_order));
    		ApiParams.ApiAcceptOrderParam acceptOrderApiParam = new ApiParams.ApiAcceptOrderParam(
    				DriverLoginState.getAccessToken(this), this.order.orderId);
    		// Decides whether the batch carries a notification request, which sets how many
    		// results come back.
    		ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(this).getGeoPoint();
    		// Accept comes first, so onApiResult reads it from index 0.
    		ApiBaseParams.ApiBeBatchParamWtAccessToken param = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
    				(geoPoint != null) ?
    						ImmutableList.of(acceptOrderApiParam,
    								new ApiParams.ApiGetNotificationParam(
    										DriverLoginState.getAccessToken(this), TaxiTAapp.from(this)
    										.getLastUpdateTime(), geoPoint.point, geoPoint.getTime(),
    										TaxiTAapp.from(this).getActualOrderId())) :
    						ImmutableList.of(acceptOrderApiParam));

    		// No bundle is passed; the accept branch in onApiResult does not read one.
    		getApiFragment().enqueue("acceptOrder", null, param, null);
    	}

    }
}
