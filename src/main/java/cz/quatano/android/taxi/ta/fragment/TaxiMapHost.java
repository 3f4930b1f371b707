package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.activity.map.MapScreen;

/**
 * An interface for the activity hosting the taxi map
 * 
 */
public interface TaxiMapHost extends MapScreen {
	/**
	 * Called with true from TaxiMapFragment.onStart and with false from onStop.
	 */
	void setTaxiMapActive(boolean mapActive);
}
