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

        this.service.handler.postDelayed(this.service.pollRunnable, 5000L);

        ApiService SELF = this.service;

        ApiResults.ApiLoginDriverResult db_loginResult = SELF.db.loginResult;

        DateTime startDate = TaxiTAapp.from(SELF).getStartCoordinates();

        ApiBaseCommon.ApiGeoPointExt geoPoint = TaxiTAapp.from(SELF).getGeoPoint();

        int orderId = TaxiTAapp.from(SELF).getActualOrderId();

        // A server request needs a successful login and a known position; otherwise the fallback
        // reports an expired token locally.
        if( db_loginResult != null &&
            db_loginResult.isSuccess() &&
            geoPoint != null
        )
        {
            ApiParams.ApiGetNotificationParam getNotificationParam = new ApiParams.ApiGetNotificationParam(db_loginResult.accessToken, startDate, geoPoint.point, geoPoint.getTime(), orderId);

            Bundle extras = new Bundle();
            extras.putString( "cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam.BUNDLE_KEY_LOGIN", db_loginResult.params.login );
            SELF.apiWorker.enqueue( "API_ID_GET_NOTIFICATION", extras, getNotificationParam, null );
        }
        else
        {
            SELF.handler.post(new ApiNotificationFallback(SELF, geoPoint, startDate, orderId));
        }
    }
}
