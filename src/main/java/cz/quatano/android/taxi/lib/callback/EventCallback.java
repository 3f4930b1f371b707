package cz.quatano.android.taxi.lib.callback;

import android.os.Bundle;

/**
 * Callback for getting events from a listener
 */
public interface EventCallback {
	
	/**
	 * Called when an event occurred
	 * @param eventTypeId showing what event occurred
	 * @param data event data
	 */
	public void onEvent(String eventTypeId, Bundle data);
}
