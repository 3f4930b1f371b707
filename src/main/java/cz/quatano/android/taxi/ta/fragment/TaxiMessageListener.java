package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.map.TaxiOverlay;

/**
 * A listener listening messages data.
 * 
 */
final class TaxiMessageListener extends MessagesReceiver {
	/**
	 * The fragment to whom this listener belongs.
	 */
	final TaxiMapFragment taxiFragment;
	
	/**
	 * Constructor for a new instance. 
	 * @param fragment
	 * 		the fragment to whom this listener belongs.
	 */
	TaxiMessageListener(TaxiMapFragment fragment){
		super();		
		taxiFragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onCountsChanged(int messagesCount, int sosMessagesCount) {
		
	}

	@Override
	public void onMessage(ApiMessage message) {
		
	}

	@Override
	public void onSosCancel(ApiMessage message) {
		// Only the selection of the sender's own taxi is cleared. A selectedId of 0 means nothing
		// is selected, and then no rebuild is needed.
		if (taxiFragment.taxiOverlay != null)
			if (taxiFragment.taxiOverlay.selectedId == message.senderId) {
				/* Clear the selection of the sender's taxi */
				TaxiOverlay overlay = taxiFragment.taxiOverlay;
				if (overlay.selectedId != 0) {
					overlay.selectedId = 0;
					overlay.rebuildItems();
				}
			}
	}
}
