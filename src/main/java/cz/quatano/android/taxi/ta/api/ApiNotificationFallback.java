/*
 * Stands in for a server poll when the poller has no usable login or position. It builds a
 * notification request with an empty token and wraps it in a result with the ERRTokenExpired code.
 * It then hands that result straight to TaxiTAapp.processNotification, so the app follows its
 * expired-token path. The request copies the caller's location and fix time when a location
 * exists. Otherwise it uses an empty point and the device uptime in seconds.
 */
package cz.quatano.android.taxi.ta.api;

import android.os.SystemClock;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.ta.utility.TaxiDefaults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Produces an ERRTokenExpired notification result without contacting the server. The poller passes
 * its last update time as lastUpdate and the current order id as orderId.
 */
final class ApiNotificationFallback implements Runnable
{
    final ApiService service;
    final ApiBaseCommon.ApiGeoPointExt location;
    final DateTime lastUpdate;
    final int orderId;

    ApiNotificationFallback (ApiService service,
                             ApiBaseCommon.ApiGeoPointExt location,
                             DateTime lastUpdate,
                             int orderId)
    {
        this.service = service;
        this.location = location;
        this.lastUpdate = lastUpdate;
        this.orderId = orderId;
    }

    @Override
    public final void run()
    {
        ApiParams.ApiGetNotificationParam getNotificationParam;

        // no valid login or position: hand the app an expired-token result
        if( this.location == null )
        {
            // The timestamp is uptime truncated to whole seconds and cast to int; for example,
            // 125400 ms elapsed gives 125.
            getNotificationParam = new ApiParams.ApiGetNotificationParam("",
                                                                         this.lastUpdate,
                                                                         ApiBaseCommon.ApiGeoPoint.empty(),
                                                                         (int) (SystemClock.elapsedRealtime() / 1000L),
                                                                         this.orderId);
        }
        else
        {
            // With a location, its own point and fix time fill the request, so only the empty
            // token differs from a live poll.
            getNotificationParam = new ApiParams.ApiGetNotificationParam("",
                                                                         this.lastUpdate,
                                                                         this.location.point,
                                                                         this.location.getTime(),
                                                                         this.orderId);
        }

        // The result carries the request params, so processNotification sees the same lastUpdate
        // and orderId the poller would have sent.
        ApiResults.ApiGetNotificationResult notification = new ApiResults.ApiGetNotificationResult(getNotificationParam, ApiErrorCode.ERRTokenExpired, TaxiDefaults.ZERO_LONG);

        // This runs on whichever thread executes this Runnable; the poller posts it to
        // service.handler.
        TaxiTAapp.from(this.service).processNotification(notification, TaxiDefaults.ZERO_LONG);
    }
}
