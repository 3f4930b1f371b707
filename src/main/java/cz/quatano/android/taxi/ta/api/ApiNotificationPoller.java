/*
 * Drives periodic notification polling. Each run first reschedules service.pollRunnable five
 * seconds ahead. It then reads the login result, last update time, position and current order id.
 * It either enqueues an API_ID_GET_NOTIFICATION request on service.apiWorker or posts an
 * ApiNotificationFallback to the handler.
 */
package cz.quatano.android.taxi.ta.api;

import android.os.Bundle;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class ApiNotificationPoller implements Runnable
{
    final ApiService service;

    ApiNotificationPoller(ApiService service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        // remove existing and re-post

        this.service.handler.removeCallbacks(this.service.pollRunnable);

        // Removing before posting keeps at most one pending poll even when run is triggered early.
        // Rescheduling before any work means an exception further down still leaves the next poll
        // queued.
        this.service.handler.postDelayed(this.service.pollRunnable, 5000L);

        ApiService service = this.service;

        ApiResults.ApiLoginDriverResult loginResult = service.loginState.loginResult;

        DateTime lastUpdate = TaxiTAapp.from(service).getLastUpdateTime();

        ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(service).getGeoPoint();

        int orderId = TaxiTAapp.from(service).getActualOrderId();

        // All three conditions must hold; for example, a successful login with no location fix yet
        // still takes the fallback path.
        if( loginResult != null &&
            loginResult.isSuccess() &&
            geoPoint != null
        )
        {
            ApiParams.ApiGetNotificationParam getNotificationParam = new ApiParams.ApiGetNotificationParam(loginResult.accessToken, lastUpdate, geoPoint.point, geoPoint.getTime(), orderId);

            Bundle extras = new Bundle();
            // The driver's login travels with the request as a Bundle extra under the login-param
            // key.
            extras.putString( "cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam.BUNDLE_KEY_LOGIN", loginResult.params.login );
            service.apiWorker.enqueue( "API_ID_GET_NOTIFICATION", extras, getNotificationParam, null );
        }
        else
        {
            service.handler.post(new ApiNotificationFallback(service, geoPoint, lastUpdate, orderId));
        }
    }
}
