/*
 * Panel fragment that turns the map center into one end of a route. Map idle events, the clear
 * button and geocode results all feed refreshPlace2, which records the center in lastCenter and
 * either falls back to the initial directions or enqueues a directions request on the host's
 * ApiFragment. onApiResult keeps a reply only while the map still sits on lastCenter, snaps the
 * center to the returned place and tells the DirectionsResultListener activity. The host must
 * implement ApiHost and MapScreen, and onCreateView must run before onActivityCreated, which wires
 * up the map.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.activity.map.MapScreen;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedFragment;
import cz.quatano.android.taxi.lib.widget.CustomMapView;
import cz.quatano.android.taxi.lib.widget.MapIdleListener;
import cz.quatano.android.taxi.ta.R;

import java.util.Locale;

public final class PlacePanelFragment extends RunWhenResumedFragment implements ApiResultReceiver {

	/**
	 * Keys for the arguments and saved state, prefixed with DirectionsResultListener's class name;
	 * the directions result uses a separate literal key in both bundles.
	 */
	private final static String topPanelIdKey = DirectionsResultListener.class.getName() + ".BUNDLE_TOP_PANEL_ID_KEY";
	private final static String lockedKey = DirectionsResultListener.class.getName() + ".BUNDLE_LOCKED";
	private final static String lastMapCenterKey = DirectionsResultListener.class.getName()
			+ ".BUNDLE_LAST_MAP_CENTER_KEY";
	private final static String tempIgnoredGeoPointKey = DirectionsResultListener.class.getName()
			+ ".BUNDLE_TEMP_IGNORED_GEOPOINT_KEY";
	private final static String enteringStartPlaceKey = DirectionsResultListener.class.getName()
			+ ".BUNDLE_ENTERING_START_PLACE";
	private final static String canUnsetDirectionKey = DirectionsResultListener.class.getName()
			+ ".BUNDLE_CAN_UNSET_DIR";
	private ImageView iconView;
	private ViewFlipper addressFlipper;
	private TextView addressView;
	private TextView cityView;
	private View clearAddressButton;
	private View changeAddressButton;
	// Vede na horni panel
	private int topPanelId;
	/**
	 * Directions shown in the panel and passed to the activity; restored from saved state, and
	 * replaced by initialDirections when the center is near the displayed place.
	 */
	public ApiBaseResults.ApiGetDirectionsResult directionsResult;
	private ApiFragment apiRequestManager;
	/**
	 * Alias of this through which helpers such as ClearAddressAnimationEnd and GeocodeAnimationEnd
	 * reach mapView.
	 */
	final PlacePanelFragment self = this;
	CustomMapView mapView;
	private RelativeLayout buttonContainer;
	ImageButton lockButton;
	/**
	 * When true, refreshes without ignoreFlags return before changing any state;
	 * LockButtonClickListener toggles it.
	 */
	boolean locked = false;
	/**
	 * Point of the latest refresh; after a successful reply it becomes the returned place's point,
	 * and onApiResult compares it with the map center to drop replies for an abandoned center.
	 */
	private ApiBaseCommon.ApiGeoPoint lastCenter;
	/**
	 * Set only when restored from saved state; while set, the next flagged refresh needs the
	 * center at least 10.0 away from it, and every refresh that gets past the checks clears it.
	 */
	private ApiBaseCommon.ApiGeoPoint lastRefreshPoint;
	private UserPinOverlay userPinOverlay;
	/**
	 * A single instance, so the contains check in onActivityCreated and the removal in
	 * onDestroyView both see the same listener.
	 */
	private final MapIdleListener mapTapListener = new MapTapListenerImpl(this);
	private boolean enteringStartPlace;
	private boolean canUnsetDirection;
	/**
	 * Directions passed through newInstance; they supply the fixed other end of each request and
	 * the place getDisplayedPlace offers.
	 */
	private ApiBaseResults.ApiGetDirectionsResult initialDirections;

	/**
	 * Packs the arguments read back in onActivityCreated; the top panel id is always
	 * R.id.top_panel, so the lock button is placed below that panel.
	 */
	public static PlacePanelFragment newInstance(ApiBaseResults.ApiGetDirectionsResult directions,
			boolean enteringStartPlace, boolean canUnsetDirections) {
		PlacePanelFragment instance = new PlacePanelFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(topPanelIdKey, R.id.top_panel);
		bundle.putParcelable("ApiGoogleDistanceDuration.Directions", directions);
		bundle.putBoolean(enteringStartPlaceKey, enteringStartPlace);
		bundle.putBoolean(canUnsetDirectionKey, canUnsetDirections);
		instance.setArguments(bundle);
		return instance;
	}

	/**
	 * Does nothing before the fragment has an activity and a tag. Near the displayed place it
	 * shows the place-not-set text and hides the clear button; otherwise it shows the street and
	 * city of directionsResult when no request is pending, and flipper child 0 while one is
	 * pending or no result exists.
	 */
	private void updateViews() {
		if (getActivity() == null || getTag() == null) {
			return;
		}
		if (isPlaceNearSelection()) {
			addressFlipper.setDisplayedChild(1);
			addressView.setText(R.string.place_not_set);
			cityView.setText("");
			clearAddressButton.setVisibility(View.GONE);
		} else {
			clearAddressButton.setVisibility(getDisplayedPlace() != null ? View.VISIBLE : View.GONE);
			if (directionsResult != null && !isRequestPending()) {
				addressFlipper.setDisplayedChild(1);
				addressView.setText(directionsResult.getDisplayPlace().getStreet());
				cityView.setText(directionsResult.getDisplayPlace().getCity());
			} else {
				addressFlipper.setDisplayedChild(0);
			}
		}
	}

	/**
	 * Without ignoreFlags the call stops when locked, while a request is pending, or when the
	 * point equals lastCenter. With ignoreFlags these checks are skipped and any pending
	 * directions request is canceled first, so the newer point wins.
	 */
	void refreshPlace2(GeoPoint point, ApiBaseCommon.ApiPlace forcedPlace, boolean ignoreFlags) {
		if (getTag() == null) {
			return;
		}
		if (point == null) {
			return;
		}
		Logger.logTagged(
				"PlacePanelFragment",
				"refreshPlace(" + point.toString() + ", "
						+ ((forcedPlace != null) ? (forcedPlace.address) : "No forced address set"));
		ApiBaseCommon.ApiGeoPoint tempLastFreeIgnoredGeoPoint = null;
		if (!(ignoreFlags)) {
			if (locked || isRequestPending() || (point.equals((lastCenter == null) ? null : lastCenter.geoPoint))) {
				return;
			}
			// Example: with lastRefreshPoint set, a center 7.0 away returns here, while one 12.0
			// away goes on and becomes lastCenter.
			if (lastRefreshPoint == null) {
				tempLastFreeIgnoredGeoPoint = null;
			} else {
				tempLastFreeIgnoredGeoPoint = new ApiBaseCommon.ApiGeoPoint(point);
				// Refresh only when the center moved far enough from the ignored point
				if (!(lastRefreshPoint.distanceTo(tempLastFreeIgnoredGeoPoint) >= 10.0)) {
					return;
				}
			}
		}
		if (ignoreFlags) {
			apiRequestManager.cancelTask("API_ID_DIRECTIONS", FragmentUtils.requireTag(this));
		}
		this.lastCenter = (tempLastFreeIgnoredGeoPoint == null ? new ApiBaseCommon.ApiGeoPoint(point)
				: tempLastFreeIgnoredGeoPoint);
		this.lastRefreshPoint = null;
		// Within 50 of the displayed place no request is made: the initial directions come back
		// and are reported at once.
		if (isPlaceNearSelection()) {
			Logger.log("Not set address");
			directionsResult = initialDirections;
			notifyDirectionsResult(this.directionsResult);
		} else {
			Logger.log("refreshPlace");
			ApiBaseParams.ApiGetDirectionsParam pm;
			// Entering the start place sends the center as origin with forcedPlace as the start
			// place and keeps the initial destination and end place; otherwise the initial origin
			// and start place stay and the center with forcedPlace is the destination. Without
			// initialDirections the destination becomes null in the first case and the origin
			// becomes the center in the second.
			if (this.enteringStartPlace) {
				pm = new ApiBaseParams.ApiGetDirectionsParam(Locale.getDefault().getLanguage(), this.lastCenter,
						initialDirections != null ? initialDirections.params.destination : null, forcedPlace,
						initialDirections != null ? initialDirections.getEndPlace() : null);
			} else {
				pm = new ApiBaseParams.ApiGetDirectionsParam(Locale.getDefault().getLanguage(),
						initialDirections != null ? initialDirections.params.origin : this.lastCenter, this.lastCenter,
						initialDirections != null ? initialDirections.getStartPlace() : null, forcedPlace);
			}
			apiRequestManager.enqueue("API_ID_DIRECTIONS", null, pm, FragmentUtils.requireTag(this));
		}
		// Running after the enqueue lets updateViews see the pending request and switch to flipper
		// child 0.
		updateViews();
	}

	/**
	 * Only an activity implementing DirectionsResultListener is told; any other host is skipped.
	 */
	private void notifyDirectionsResult(ApiBaseResults.ApiGetDirectionsResult directionsResult) {
		if (getActivity() instanceof DirectionsResultListener) {
			((DirectionsResultListener) getActivity()).onDirectionsResult(directionsResult);
		}
	}

	/**
	 * False when there is no request manager yet or no tag, since tasks are looked up by the
	 * fragment's tag.
	 */
	private boolean isRequestPending() {
		return ((apiRequestManager == null) || (getTag() == null)) ? false : (apiRequestManager.hasTask(
				"API_ID_DIRECTIONS", FragmentUtils.requireTag(this)));
	}

	/**
	 * Example: a displayed place 30 from lastCenter gives true and one 60 away gives false; a
	 * missing place or missing lastCenter gives false.
	 */
	private boolean isPlaceNearSelection() {
		ApiBaseCommon.ApiPlace place = getDisplayedPlace();
		return place != null && lastCenter != null && place.point.distanceTo(lastCenter) < 50;
	}

	/**
	 * Returns a place only when unsetting is allowed and initialDirections exist: the end being
	 * edited, or the other end when that one is missing; null otherwise.
	 */
	final ApiBaseCommon.ApiPlace getDisplayedPlace() {
		ApiBaseCommon.ApiPlace place = null;
		if (this.canUnsetDirection && this.initialDirections != null) {
			place = this.enteringStartPlace ? this.initialDirections.getStartPlace() : this.initialDirections
					.getEndPlace();
			ApiBaseCommon.ApiPlace other = this.enteringStartPlace ? this.initialDirections.getEndPlace()
					: this.initialDirections.getStartPlace();
			if (place == null) {
				place = other;
			}
		}
		return place;
	}

	/**
	 * When not resumed, the move is queued through ShowGeocodeResultRunnable, which calls back
	 * here once resumed; when resumed, the map animates to the geocoded point and
	 * GeocodeAnimationEnd refreshes with that place forced.
	 */
	public final void moveToGeocodeResult(ApiBaseResults.ApiGeocodeResult geocodeResult) {
		if (!(isResumed())) {
			runWhenResumed(new ShowGeocodeResultRunnable(this, geocodeResult));
		} else {
			this.mapView.getController().animateTo(geocodeResult.place.point.geoPoint,
					new GeocodeAnimationEnd(this, geocodeResult));
		}
	}

	@Override
	public final void onApiResult(String apiRequestId, Bundle request,
			ApiBaseResults.IApiResult iApiResult) {
		if (apiRequestId.equals("API_ID_DIRECTIONS")) {
			ApiBaseResults.ApiGetDirectionsResult result = (ApiBaseResults.ApiGetDirectionsResult) iApiResult;
			// A reply is kept only if the map still sits on lastCenter, so a reply for a center
			// the map has since left is dropped.
			if (result.isSuccess() && ObjectUtils.nullSafeEquals(this.lastCenter.geoPoint, self.mapView.getMapCenter())) {
				Logger.logTagged("PlacePanelFragment", "onApiFunctionCompleted(" + apiRequestId + ") proslo");
				// lastCenter moves to the returned place before animating, so the idle refresh
				// after the animation finds the center equal to lastCenter and stops, provided the
				// animation ends exactly on that point.
				lastCenter = this.enteringStartPlace ? result.getStartPlace().point : result.getEndPlace().point;
				directionsResult = result;
				notifyDirectionsResult(directionsResult);
				if (!(this.lastCenter.geoPoint.equals(mapView.getMapCenter()))) {
					this.mapView.getController().animateTo(lastCenter.geoPoint);
				}
				this.updateViews();
			} else {
				Logger.logTagged("PlacePanelFragment", "onApiFunctionCompleted(" + apiRequestId + ") neproslo");
				// The retry passes the normal checks, so it requests again only when the center
				// differs from lastCenter and nothing is locked or pending.
				refreshPlace2(self.mapView.getMapCenter(), null, false);
			}
		} else {
			// Only directions requests are enqueued by this fragment, so any other id throws.
			throw new RuntimeException("Not implemented");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Arguments come from newInstance; onCreateView must already have set iconView and the two
		// address buttons used below.
		topPanelId = args.getInt(topPanelIdKey);
		this.initialDirections = args.getParcelable("ApiGoogleDistanceDuration.Directions");
		this.enteringStartPlace = args.getBoolean(enteringStartPlaceKey);
		this.canUnsetDirection = args.getBoolean(canUnsetDirectionKey);
		// These casts require the host activity to implement ApiHost and MapScreen; any other host
		// throws ClassCastException.
		apiRequestManager = ((ApiHost) getActivity()).getApiFragment();
		this.mapView = ((MapScreen) getActivity()).getMapView();
		this.buttonContainer = ((MapScreen) getActivity()).getMapParent();
		this.userPinOverlay = new UserPinOverlay(getActivity());
		iconView.setImageResource(enteringStartPlace ? R.drawable.ic_pin_bar_top_start_green
				: R.drawable.ic_pin_bar_top_finish_red);
		mapView.getOverlays().add(userPinOverlay);
		this.clearAddressButton.setOnClickListener(new ClearAddressClickListener(this));
		this.changeAddressButton.setOnClickListener(new ChangeAddressClickListener(this));
		// After a restore, the saved lock, points and result are reused and the map stays where it
		// is; on a fresh start the map centers on the end place when the destination is edited and
		// exists, otherwise on the start place, so initialDirections must be non-null.
		if (savedInstanceState != null) {
			this.locked = savedInstanceState.getBoolean(lockedKey);
			this.lastCenter = savedInstanceState.getParcelable(lastMapCenterKey);
			this.lastRefreshPoint = savedInstanceState.getParcelable(tempIgnoredGeoPointKey);
			directionsResult = savedInstanceState
					.getParcelable("ApiGoogleDistanceDuration.Directions");
		} else {
			this.mapView
					.getController()
					.setCenter(
							!this.enteringStartPlace && initialDirections.hasEndPlace() ? initialDirections
									.getEndPlace().point.geoPoint : initialDirections.getStartPlace().point.geoPoint);
		}
		this.lockButton = new ImageButton(getActivity());
		this.lockButton.setBackgroundResource(R.drawable.btn_map);
		lockButton.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_unlock);
		lockButton.setOnClickListener(new LockButtonClickListener(this));
		lockButton.setMinimumHeight(0);
		lockButton.setMinimumWidth(0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// With an id of 0 the button is only aligned to the parent's right edge.
		if (topPanelId != 0) {
			params.addRule(RelativeLayout.BELOW, topPanelId);
		}
		params.topMargin = DimenUtils.dpToPx(getActivity(), 10.0F);
		params.rightMargin = DimenUtils.dpToPx(getActivity(), 10.0F);
		buttonContainer.addView(lockButton, params);
		// The contains check stops a repeated onActivityCreated from registering the listener
		// twice.
		if (!this.mapView.mapIdleListeners.contains(mapTapListener)) {
			this.mapView.mapIdleListeners.add(mapTapListener);
		}
		this.mapView.invalidate();
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.place_panel, container, false);
		iconView = (ImageView) v.findViewById(R.id.icon);
		this.addressFlipper = (ViewFlipper) v.findViewById(R.id.flipper);
		this.addressView = (TextView) v.findViewById(R.id.place_address);
		this.cityView = (TextView) v.findViewById(R.id.place_city);
		this.clearAddressButton = v.findViewById(R.id.clear_address_btn);
		this.changeAddressButton = v.findViewById(R.id.change_address_btn);

		return v;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Undoes each map hook added in onActivityCreated, so a later view does not stack
		// listeners, overlays or buttons.
		this.mapView.mapIdleListeners.remove(mapTapListener);
		this.mapView.getOverlays().remove(userPinOverlay);
		buttonContainer.removeView(lockButton);
		this.mapView.invalidate();
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.updateViews();
		// The activity is told again on each resume so its copy matches the panel.
		if (directionsResult != null) {
			ApiBaseResults.ApiGetDirectionsResult dr = directionsResult;
			this.isPlaceNearSelection();
			notifyDirectionsResult(dr);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Mirrors the restore branch of onActivityCreated, so the lock, lastCenter,
		// lastRefreshPoint and the result survive recreation.
		outState.putBoolean(lockedKey, this.locked);
		outState.putParcelable(lastMapCenterKey, this.lastCenter);
		outState.putParcelable(tempIgnoredGeoPointKey, this.lastRefreshPoint);
		outState.putParcelable("ApiGoogleDistanceDuration.Directions", this.directionsResult);
	}

}
