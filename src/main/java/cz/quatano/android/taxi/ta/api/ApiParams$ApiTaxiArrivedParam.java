package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request param for "order_taxiArrived"; adds an optional GPS position to the order fields.
 */
public class ApiParams$ApiTaxiArrivedParam
        extends ApiParams$ApiOrderParam
{
    private final ApiBaseCommon$ApiGeoPoint gpsPosition;

    public ApiParams$ApiTaxiArrivedParam(DataReader reader)
    {
        super(reader);
        // The position is read right after the superclass fields. This constructor always builds
        // one, so a param read back this way never has a null position.
        gpsPosition = new ApiBaseCommon$ApiGeoPoint(reader);
    }

    public ApiParams$ApiTaxiArrivedParam(String accessToken, int orderId, ApiBaseCommon$ApiGeoPoint gpsPosition)
    {
        super(accessToken, orderId);
        this.gpsPosition = gpsPosition;
    }

    private ApiParams$ApiTaxiArrivedParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiTaxiArrivedParam(accessToken, orderId, gpsPosition);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiTaxiArrivedResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        JSONObject object = super.toJson();
        // A null position leaves both gps keys out of the body instead of failing.
        if (gpsPosition != null) {
            gpsPosition.putToJson(object, "gpsLatitude", "gpsLongitude");
        }
        return object;
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final String getParamName()
    {
        return "order_taxiArrived";
    }

    public static final ResultCreator CREATOR = new ApiTaxiArrivedParamCreator();

}
