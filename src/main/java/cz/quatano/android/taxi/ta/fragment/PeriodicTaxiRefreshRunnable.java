package cz.quatano.android.taxi.ta.fragment;

/**
 * A periodic runnable which refresh taxi positions from map.
 * 
 */
final class PeriodicTaxiRefreshRunnable implements Runnable {
	/**
	 * The fragment to whom this listener belongs.
	 */
	final TaxiMapFragment taxiFragment;
	
	/**
	 * Constructor for a new instance. 
	 * @param fragment
	 * 		the fragment to whom this listener belongs.
	 */
	PeriodicTaxiRefreshRunnable(TaxiMapFragment fragment){
		super();		
		taxiFragment = fragment;
	}
		
	@Override
	public void run() {
		// Reschedules itself before refreshing, so the 2 second cycle runs until onPause removes
		// the callback.
		taxiFragment.handler.postDelayed(taxiFragment.refreshRunnable, 2000L);
		taxiFragment.refreshFromMap(true);
	}
}
