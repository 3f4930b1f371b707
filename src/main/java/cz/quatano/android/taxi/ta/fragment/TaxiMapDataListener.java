package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.db.FavoriteTaxiReceiver;

/**
 * A listener of favorite taxi changes.
 * 
 */
final class TaxiMapDataListener extends FavoriteTaxiReceiver {
	/**
	 * The fragment to whom this listener belongs.
	 */
	final TaxiMapFragment taxiFragment;
	
	/**
	 * Constructor for a new instance. 
	 * @param fragment
	 * 		the fragment to whom this listener belongs.
	 */
	TaxiMapDataListener(TaxiMapFragment fragment){
		super();		
		taxiFragment = fragment;
	}

	@Override
	public void onFavoriteTaxiChanged() {
		/* Rebuild overlay items */
		if (taxiFragment.taxiOverlay != null) {
			// The overlay is null before onCreateView. Rebuilding applies changed favorites
			// without a new API call.
			taxiFragment.taxiOverlay.rebuildItems();
		}
	}
}
