package cz.quatano.android.taxi.lib.callback;

import android.os.Bundle;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

/**
 * Callback for getting results
 */
public interface ResultCallback {
	
	/**
	 * @param eventTypeId type of the event
	 * @param data event data
	 * @param status status value
	 * @param point geo point of the event
	 * @return status code
	 */
	public int onResult(String eventTypeId, Bundle data, int status, ApiBaseCommon.ApiGeoPointExt point);
}
