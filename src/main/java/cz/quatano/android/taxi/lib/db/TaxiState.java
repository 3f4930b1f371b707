package cz.quatano.android.taxi.lib.db;

/**
 * States of taxi ride
 */
public enum TaxiState {
	/**
	 * Stored by name, so renaming a constant breaks loading of saved rides.
	 */
	OFF, PICKUP, RIDE;
}
