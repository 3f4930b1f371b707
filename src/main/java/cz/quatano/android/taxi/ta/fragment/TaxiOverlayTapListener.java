package cz.quatano.android.taxi.ta.fragment;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.lib.activity.map.MapScreen;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.overlay.OverlayTapListener;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetDriverParam;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.map.TaxiOverlayItem;

/**
 * A {@link OverlayTapListener} listening taps on the taxi overlay.
 * 
 */
final class TaxiOverlayTapListener implements OverlayTapListener {
	/**
	 * The fragment to whom this listener belongs.
	 */
	final TaxiMapFragment taxiFragment;
	
	/**
	 * Constructor for a new instance. 
	 * @param fragment
	 * 		the fragment to whom this listener belongs.
	 */
	TaxiOverlayTapListener(TaxiMapFragment fragment){
		super();		
		taxiFragment = fragment;
	}
		
	@Override
	public void onItemReady(OverlayItem item) {
		TaxiOverlayItem taxiOverlayItem = (TaxiOverlayItem) item;
		
		// Ignored once the fragment is detached, because the API call and access token need the
		// activity.
		if (taxiFragment.getActivity() != null) {
			GeoPoint pos = taxiOverlayItem.getPoint();
			// Centers the map one sixth of the visible span north of the taxi, so the taxi ends up
			// below center. Example: with a span of 60,000, the center goes 10,000 north of the
			// taxi.
			taxiFragment.mapView.getController().animateTo(new GeoPoint(pos.getLatitudeE6() + taxiFragment.mapView.getLatitudeSpan() / 6, pos.getLongitudeE6()));
			((MapScreen)taxiFragment.getActivity()).setMyLocationVisible(true);
			
			// The result arrives in TaxiMapFragment.onApiResult, which fills the balloon only if
			// it still shows this driver.
			ApiGetDriverParam param = new ApiGetDriverParam(DriverLoginState.getAccessToken(taxiFragment.getActivity()), taxiOverlayItem.location.driverId);		
			taxiFragment.api.enqueue("API_ID_GET_DRIVER", null, param, FragmentUtils.requireTag(taxiFragment));
		}
	}
}
