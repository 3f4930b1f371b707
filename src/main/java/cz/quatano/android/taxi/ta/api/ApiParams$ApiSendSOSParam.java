package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request param for "driver_sendSOS". It carries nothing beyond the access token, so its JSON and
 * stored form are exactly the superclass ones.
 */
public class ApiParams$ApiSendSOSParam
        extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{

    public ApiParams$ApiSendSOSParam(DataReader reader)
    {
        super(reader);
    }

    public ApiParams$ApiSendSOSParam(String accessToken)
    {
        super(accessToken);
    }

    /**
     * Static because there are no instance fields to carry over; only the token differs between
     * copies.
     */
    private static ApiParams$ApiSendSOSParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiSendSOSParam(accessToken);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException
    {
        return new ApiResults$ApiSendSOSResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        try
        {
            // Any exception from the superclass is rethrown unchecked, since toJson declares none.
            return super.toJson();
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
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
        return "driver_sendSOS";
    }

    public static final ResultCreator CREATOR = new ApiSendSOSParamCreator();
}
