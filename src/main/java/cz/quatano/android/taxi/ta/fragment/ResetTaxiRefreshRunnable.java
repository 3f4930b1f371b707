package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.lib.log.Logger;

/**
 * A runnable which refreshes taxis from the map without forcing it.
 * 
 */
final class ResetTaxiRefreshRunnable implements Runnable {
	/**
	 * The fragment to whom this listener belongs.
	 */
	final TaxiMapFragment taxiFragment;
	
	/**
	 * Constructor for a new instance. 
	 * @param fragment
	 * 		the fragment to whom this listener belongs.
	 */
	ResetTaxiRefreshRunnable(TaxiMapFragment fragment){
		super();		
		taxiFragment = fragment;
	}
	
	@Override
	public void run() {
		Logger.debug("onApiFunctionCompleted: This.isGettingTaxiOnMap = false");
		// Runs 1 s after each taxi result. Being non-forced, it reloads only if the map moved or
		// zoomed enough during the request.
		taxiFragment.refreshFromMap(false);
	}
}
