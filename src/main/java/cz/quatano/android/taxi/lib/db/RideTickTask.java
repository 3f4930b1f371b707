package cz.quatano.android.taxi.lib.db;

/**
 * Ticks each 5 seconds when ride state is active
 */
final class RideTickTask implements Runnable {

	final TaxameterDb db;
	
	/**
	 * Create task
	 * @param db using rides
	 */
	RideTickTask(TaxameterDb db) {
		this.db = db;
	}

	@Override
	public final void run() {
		// Removing first keeps at most one tick pending, however often run() is called.
		db.handler.removeCallbacks(this);
		if (db.values.state == TaxiState.RIDE) {
			db.handler.postDelayed(this, 5000L);
			db.values.updateSpeed();
			// Below 4 km/h counts as waiting.
			if (db.values.averageSpeed < 4) {
				db.startWaiting();
			} else {
				db.stopWaiting();
			}
		}
	}
}
