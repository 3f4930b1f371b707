/*
 * Runs after the map has animated to the displayed place, then refreshes the panel at the
 * resulting map center with no forced place and with the lock and distance checks bypassed.
 */
package cz.quatano.android.taxi.ta.fragment;

final class ClearAddressAnimationEnd implements Runnable {
	
	final ClearAddressClickListener listener;

	ClearAddressAnimationEnd(ClearAddressClickListener clearAddressClickListener) {
		super();
		this.listener = clearAddressClickListener;
	}

	public final void run() {
		listener.fragment.refreshPlace2(listener.fragment.self.mapView.getMapCenter(), null,
				true);	
	}
}
