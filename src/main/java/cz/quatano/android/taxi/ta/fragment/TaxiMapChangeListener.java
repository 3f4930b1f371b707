package cz.quatano.android.taxi.ta.fragment;

import com.google.android.maps.GeoPoint;

import cz.quatano.android.taxi.lib.widget.MapChangeListener;

/**
 * Taxi map change listener
 * 
 */
final class TaxiMapChangeListener implements MapChangeListener {
	/**
	 * The fragment to whom this listener belongs.
	 */
	final TaxiMapFragment taxiFragment;
	
	/**
	 * Constructor for a new instance. 
	 * @param fragment
	 * 		the fragment to whom this listener belongs.
	 */
	TaxiMapChangeListener(TaxiMapFragment fragment){
		super();		
		taxiFragment = fragment;
	}
	
	@Override
	public void onMapChanged(GeoPoint newCenter, int newLatitudeSpan, int newLongitudeSpan, int newZoomLevel) {
		// Map moves never force a reload. refreshTaxisOnMap decides by zoom and edge movement, and
		// skips while a request is running.
		taxiFragment.refreshTaxisOnMap(false, newCenter, newLatitudeSpan, newLongitudeSpan, newZoomLevel);
	}
}
