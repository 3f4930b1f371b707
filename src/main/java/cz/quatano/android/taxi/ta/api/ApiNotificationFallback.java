package cz.quatano.android.taxi.ta.api;

import android.os.SystemClock;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.ta.utility.TaxiDefaults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Produces an ERRTokenExpired notification result without contacting the server. The poller passes
 * its start coordinates as session and the current order id as requestId.
 */
final class ApiNotificationFallback implements Runnable
{
    final ApiService service;
    final ApiBaseCommon.ApiGeoPointExt location;
    final DateTime session;
    final int requestId;

    ApiNotificationFallback (ApiService service,
                             ApiBaseCommon.ApiGeoPointExt location,
                             DateTime session,
                             int requestId)
    {
        this.service = service;
        this.location = location;
        this.session = session;
        this.requestId = requestId;
    }

    @Override
    public final void run()
    {
        ApiParams.ApiGetNotificationParam getNotificationParam;

        // no valid login or position: hand the app an expired-token result
        if( this.location == null )
        {
            // The access token is empty since there is no valid login. Without a position the time
            // is seconds since boot, e.g. 90500 ms elapsed gives 90.
            getNotificationParam = new ApiParams.ApiGetNotificationParam("",
                                                                         this.session,
                                                                         ApiBaseCommon.ApiGeoPoint.empty(),
                                                                         (int) (SystemClock.elapsedRealtime() / 1000L),
                                                                         this.requestId);
        }
        else
        {
            getNotificationParam = new ApiParams.ApiGetNotificationParam("",
                                                                         this.session,
                                                                         this.location.point,
                                                                         this.location.getTime(),
                                                                         this.requestId);
        }

        ApiResults.ApiGetNotificationResult notification = new ApiResults.ApiGetNotificationResult(getNotificationParam, ApiErrorCode.ERRTokenExpired, TaxiDefaults.ZERO_LONG);

        TaxiTAapp.from(this.service).processNotification(notification, TaxiDefaults.ZERO_LONG);
    }
}
