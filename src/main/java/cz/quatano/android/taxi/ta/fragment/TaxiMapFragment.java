package cz.quatano.android.taxi.ta.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.activity.map.MapScreen;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.DimenUtils;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.map.fragment.MapOverlayFragment;
import cz.quatano.android.taxi.lib.overlay.ItemOverlay;
import cz.quatano.android.taxi.lib.widget.CustomMapView;
import cz.quatano.android.taxi.lib.widget.MapChangeListener;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.TaxiAppCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverTA;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetDriverParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetTaxiOnMapTAParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetDriverResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetTaxiOnMapTAResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiReceiver;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.map.TaxiOverlay;
import cz.quatano.android.taxi.ta.map.TaxiTooltip;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Shows taxis around the visible map area, refreshes them every 2 seconds while resumed, and
 * centers on the SOS driver when driverId is not 0.
 */
public class TaxiMapFragment extends MapOverlayFragment implements ApiResultReceiver, TaxiAppCallback {
	/**
	 * Used for store and log purposes
	 */
	public static final String TAG = TaxiMapFragment.class.getSimpleName();

	/** 
	 * Taxi overlay, that should be bind to/from Map Fragment.
	 */
	TaxiOverlay taxiOverlay;
	/**
	 * Custom Map view.
	 */
	CustomMapView mapView;
	
	/**
	 * Handler posting refresh taxis to main thread.
	 */
	Handler handler;

	/**
	 * A key to restore {@link #clickableBalloon} from a bundle in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 */
	private static final String KEY_CLICKABLE_BALLOON = TaxiMapFragment.class.getName() + ".BUNDLE_MAP_BALLOON_OVERLAY_CLICABLE";
	/**
	 * A reference to pass to {@link #newInstance(boolean)}, that will be used to set {@link TaxiOverlay#setTapLocked(boolean)} 
	 */
	private boolean clickableBalloon;
	
	/**
	 * Stores center of last loaded taxis (after onResume)
	 */
	private GeoPoint center = new GeoPoint(0, 0);
	/**
	 * Stores latitudeSpan of last loaded taxis (after onResume)
	 */
	private int latSpan;
	/**
	 * Stores longitudeSpan of last loaded taxis (after onResume)
	 */
	private int lonSpan;
	/**
	 * Stores zoom of last loaded taxis (after onResume)
	 */
	private int zoomLevel;
	
	/**
	 * Whether the hint to enlarge the zoom has already been shown
	 */
	private boolean gettingTaxis = false; 
	/**
	 * Driver id, who called Sos. Should be 0 otherwise.
	 */
	public int driverId;
	
	/**
	 * When set, taxis are not loaded nor shown
	 */
	private boolean forbidden = false;
	
	/**
	 * My location button shown over the map.
	 */
	private View mapControls;
		
	/**
	 * A callback, to handle map changes. This listener should handle change.
	 */
		private final MapChangeListener mapChangeListener = new TaxiMapChangeListener(this) ;
	
	/**
	 * A runnable, that runs <code>refreshFromMap(true)</code> and schedules itself again
	 */
	final Runnable refreshRunnable = new PeriodicTaxiRefreshRunnable(this);
	
	/**
	 * A receiver to listen to favorite taxi changes
	 */
	private final FavoriteTaxiReceiver mapDataListener = new TaxiMapDataListener(this);
	
	/**
	 * A receiver that handles message changes.
	 */
	private final MessagesReceiver taxiMessageListener = new TaxiMessageListener(this);
	
	/**
	 * An instance of {@link ApiFragment}.
	 */
	ApiFragment api;
	
	
	/**
	 * Create and setup an instance of this fragment
	 * @param clickableBalloon Should pass <code>true</code>, if clicking on balloon has to be allowed, <code>false</code> otherwise
	 * @return an instance of this fragment
	 */
	public static TaxiMapFragment newInstance(boolean clickableBalloon) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_CLICKABLE_BALLOON, clickableBalloon);

		TaxiMapFragment fragment = new TaxiMapFragment();
		fragment.setArguments(bundle);

		return fragment;
	}
	
	/**
	 * Refresh taxis on map, based on parameters
	 * @param force
	 * 		If <code>true</code>, force refreshing of taxis
	 * @param newCenter Given new center location
	 * @param newLatSpan Given new latitude span
	 * @param newLonSpan Given new longitude span
	 * @param newZoom	Given new zoom
	 */
	final void refreshTaxisOnMap(boolean force, GeoPoint newCenter, int newLatSpan, int newLonSpan, int newZoom) {
		// While forbidden nothing is loaded. Below zoom 12 the overlay is cleared and the zoom
		// hint is shown at most once, until a later pass at zoom 12 or more re-arms it.
		if (forbidden)
			return;
		else if (newZoom < 12) {
			/* Taxis are not shown when zoom < 12, let user know once. */
			if (!gettingTaxis && getActivity() != null) {
				gettingTaxis = true;
				
				Toast.makeText(getActivity(), R.string.enlarge_zoom_to_display_taxis, Toast.LENGTH_LONG).show();
			}
			
			taxiOverlay.setResults((ApiGetTaxiOnMapTAResult) null);
		}
		else {
			if (getActivity() == null || getTag() == null) 
				//Fragment is not properly attached or it cant be!
				return;
			
			// Skips an uninitialized map: a non-positive span or zoom, or a longitude span of 360
			// degrees or more (360,000,000 in E6 units).
			if (newCenter == null || newLatSpan <= 0 || newLonSpan >= 360 * 1E6 || newZoom <= 0) 
				//We do not have initialized map yet
				return;
			
			// a request is already running
			if (api.hasTask("API_ID_GET_TAXI_ON_MAP", FragmentUtils.requireTag(this))) 
				return;

			// Re-arms the zoom hint for the next time the user zooms out below 12.
			gettingTaxis = false;

			// Compares both edges of the new view, center plus and minus span, with the last
			// loaded ones. Example: with a latitude span of 10,000 unchanged, moving the center
			// 5,000 north gives diffLat 5,000 >= 5,000 and reloads. Moving it 4,000 does not.
			int diffLat = Math.abs(newCenter.getLatitudeE6() + newLatSpan - (center.getLatitudeE6() + latSpan));
			int diffLon = Math.abs(newCenter.getLongitudeE6() + newLonSpan - (center.getLongitudeE6() + lonSpan));
			int diffLatReversed = Math.abs(newCenter.getLatitudeE6() - newLatSpan - (center.getLatitudeE6() - latSpan));
			int diffLonReversed = Math.abs(newCenter.getLongitudeE6() - newLonSpan - (center.getLongitudeE6() - lonSpan));
			if (force || newZoom != zoomLevel || diffLat >= newLatSpan / 2 || diffLon >= newLonSpan / 2 || diffLatReversed >= newLatSpan / 2 || diffLonReversed >= newLonSpan / 2) {
				Logger.debug("refreshTaxiOnMap");
			
				center = newCenter;
				latSpan = newLatSpan;
				lonSpan = newLonSpan;
				zoomLevel = newZoom;

				int latitudeE6 = newCenter.getLatitudeE6(); 
				int longitudeE6 = newCenter.getLongitudeE6();
				
				// The box reaches one full span from the center: twice the visible area, with half
				// a view of margin on each side. This matches the half-span threshold above.
				ApiGeoPoint apiBottomLeft = new ApiGeoPoint(ApiGeoPoint.fromLatitudeE6(latitudeE6 - newLatSpan), ApiGeoPoint.fromLongitudeE6(longitudeE6 - newLonSpan));
				ApiGeoPoint apiTopRight = new ApiGeoPoint(ApiGeoPoint.fromLatitudeE6(latitudeE6 + newLatSpan), ApiGeoPoint.fromLongitudeE6(longitudeE6 + newLonSpan));
				
				ApiGetTaxiOnMapTAParam param = new ApiGetTaxiOnMapTAParam(DriverLoginState.getAccessToken(getActivity()), apiBottomLeft, apiTopRight);
				
				/** 
				 * The result is delivered to {@link #onApiResult(String, Bundle, IApiResult)}
				 */
				api.enqueue("API_ID_GET_TAXI_ON_MAP", null, param, FragmentUtils.requireTag(this));
			}
		}
	}
	
	/**
	 * Refresh Taxi on map, based on map data
	 * 
	 * @param force	Determines, if data should be forced to load or not
	 */
	void refreshFromMap(boolean force) {
		refreshTaxisOnMap(force, mapView.getMapCenter(), mapView.getLatitudeSpan(), mapView.getLongitudeSpan(), mapView.getZoomLevel());
	}
	
	@Override
	protected final Overlay getOverlay() {
		return taxiOverlay;
	}
	
	@Override
	public void onApiResult(String id, Bundle bundle, IApiResult result) {
		// The taxi result is dropped while forbidden. A non-forced refresh always follows 1 s
		// later, so map moves skipped by the running-request check are picked up.
		if(id.equals("API_ID_GET_TAXI_ON_MAP")) {
			ApiGetTaxiOnMapTAResult res = (ApiGetTaxiOnMapTAResult) result;
			
			if (res.isSuccess()) {
				// if error == no error
				if(!forbidden) {
					Logger.debug("onApiFunctionCompleted: res.getErrorMessage() == ApiErrorMessage.NoError");
					taxiOverlay.setResults(res);
				}
			}
			
			handler.postDelayed(new ResetTaxiRefreshRunnable(this), 1000);
		}
		else if (id.equals("API_ID_GET_DRIVER")) {
			ApiGetDriverResult res = (ApiGetDriverResult) result;
			
			if (res.isSuccess()) {
				ApiDriverTA driver = res.driver;
				// The balloon may have switched to another taxi by the time the driver arrives, so
				// the driver is filled in only while the ids match.
				TaxiTooltip tooltip = (TaxiTooltip) taxiOverlay.balloon;
				/* Fill the driver into the opened tooltip, if it still shows the same taxi */
				if (tooltip != null && tooltip.getTaxiData() != null && tooltip.getTaxiData().location.driverId == driver.driverId) {
					tooltip.getTaxiData().driver = driver;
					tooltip.refreshView();
				}
			}
			else if (res.isConnectionError()) {
				Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(getActivity(), R.string.unknownError, Toast.LENGTH_LONG).show();
			}
		}
		else if (id.equals("API_ID_GET_DRIVER_SOS")) {
			ApiGetDriverResult res = (ApiGetDriverResult) result;
			
			if (res.isSuccess()) {
				mapView.getController().animateTo(res.driver.location.geoPoint);
				// The span is in E6 units, so 2000 is 0.002 degrees on each axis.
				mapView.getController().zoomToSpan(2000, 2000);
				((MapScreen)getActivity()).setMyLocationVisible(true);
			}
			else {
				Toast.makeText(getActivity(), R.string.cantGetDriverSos, Toast.LENGTH_LONG).show();
			}
		}
		else {
			throw new RuntimeException("Not implemented");
		}
	}
				
	@Override
	public boolean isReadyFor(TaxiTAapp appState) {
		return true;
	}
	
	@Override
	public boolean isAvailableFor(TaxiTAapp appState) {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.info(TAG, "onCreateView");
		/* Create from arguments */
		clickableBalloon = getArguments().getBoolean(KEY_CLICKABLE_BALLOON);
		Logger.info(TAG, "onCreateView - isMapBalloonOverlayClicable = " + clickableBalloon);

		// The hosting activity must implement ApiHost and MapScreen. The map view belongs to the
		// activity, not to this fragment.
		api = ((ApiHost) getActivity()).getApiFragment();
		
		mapView = ((MapScreen)getActivity()).getMapView();
		handler = new Handler();
		
		Drawable defaultMarker = getResources().getDrawable(R.drawable.btn_map_vozidlo_sedan);
		taxiOverlay = new TaxiOverlay(defaultMarker, mapView, getActivity(), driverId);
		/* If clicking on Balloon overlayItem should be allowed */	
		taxiOverlay.setTapLocked(!clickableBalloon);
		
		taxiOverlay.tapListener = new TaxiOverlayTapListener(this);
		
		// A saved result is shown at once. The SOS driver lookup runs only on first creation, so
		// recreating the fragment does not recenter the map again.
		if (savedInstanceState != null) {
			if (savedInstanceState.getParcelable(ApiGetTaxiOnMapTAResult.bundleKey) != null) {
				taxiOverlay.setResults((ApiGetTaxiOnMapTAResult) savedInstanceState.getParcelable(ApiGetTaxiOnMapTAResult.bundleKey));
			}
			
			forbidden = savedInstanceState.getBoolean(KEY_FORBIDDEN);
		}
		else if (driverId != 0)	{
			ApiGetDriverParam param = new ApiGetDriverParam(DriverLoginState.getAccessToken(getActivity()), driverId);			
			api.enqueue("API_ID_GET_DRIVER_SOS", null, param, FragmentUtils.requireTag(this));
		}
		
		// The map view outlives this fragment's view, so the listener is added only once.
		// onDestroyView removes both the listener and the overlay.
		if (!mapView.mapChangeListeners.contains(mapChangeListener)) {
			mapView.mapChangeListeners.add(mapChangeListener);
		}
		mapView.getOverlays().add(taxiOverlay);
		
		mapControls = ((MapScreen)getActivity()).createMyLocationButton();
		FrameLayout frameLayout = new FrameLayout(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The location button sits 10 dp from the top-left corner.
		params.leftMargin = DimenUtils.dpToPx(getActivity(), 10.0F);
		params.topMargin = DimenUtils.dpToPx(getActivity(), 10.0F);
		frameLayout.addView(mapControls, params);
		
		return frameLayout;
	}

    @Override
    public void onDestroyView() {
    	Logger.info(TAG, "onDestroyView");

    	// Undoes what onCreateView attached to the activity's shared map view.
    	super.onDestroyView();
    	
    	((MapScreen)getActivity()).detachMyLocationButton(mapControls);
    	mapView.getOverlays().remove(taxiOverlay);
    	mapView.mapChangeListeners.remove(mapChangeListener);
    	mapView.invalidate();
    }

	@Override
	public void onPause() {
		// Pairs with onResume: stops the periodic refresh and the favorite updates.
		Logger.info(TAG, "onPause");
		/* Remove handler callbacks */
		super.onPause();

		/* Should not run this after exit */
		handler.removeCallbacks(refreshRunnable);
		
		/* No updates */
		mapDataListener.unregister(getActivity());
	}

	@Override
	public void onResume() {
		// Starts the 2 second refresh cycle, listens for favorites, and forces one immediate load.
		Logger.info(TAG, "onResume");
		/* Run initial handler callback after 2 seconds */
		super.onResume();

		/* First of all, post refresh */
		handler.postDelayed(refreshRunnable, 2000);
		
		/* We want to receive favorite taxi updates */
		mapDataListener.register(getActivity());

		/* Rebuild overlay items */
		taxiOverlay.rebuildItems();
		
		/* Force api function call */
		refreshFromMap(true);
	}
	
	/**
	 * Key under which the forbidden flag survives recreation.
	 */
	private static final String KEY_FORBIDDEN =  TaxiMapFragment.class.getName() + ".BUNDLE_FORBIDDEN"; 
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.info(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		
		if (taxiOverlay != null) {
			// The result may be null, and onCreateView checks for that on restore.
			outState.putParcelable(ApiGetTaxiOnMapTAResult.bundleKey, taxiOverlay.taxiResults);
		}
		
		outState.putBoolean(KEY_FORBIDDEN, forbidden);
	}
	
	@Override
	public void onStart() {
		// The hosting activity must implement TaxiMapHost. The map is marked active from onStart
		// until onStop.
		super.onStart();

		((TaxiMapHost)getActivity()).setTaxiMapActive(true);		
		taxiMessageListener.register(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();

		((TaxiMapHost)getActivity()).setTaxiMapActive(false);
		// Open balloons are hidden whenever the fragment stops.
		ItemOverlay.hideBalloons(mapView);
		taxiMessageListener.unregister(getActivity());
	}
}
