package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request param for "order_stopWaiting". It holds only the token and order id, so JSON and stored
 * form come from ApiParams$ApiOrderParam.
 */
public class ApiParams$ApiStopWaitingParam
        extends ApiParams$ApiOrderParam
{
    public ApiParams$ApiStopWaitingParam(DataReader reader)
    {
        super(reader);
    }

    /**
     * Private, so outside this class instances come only from the DataReader constructor or from a
     * token copy of an existing one.
     */
    private ApiParams$ApiStopWaitingParam(String accessToken, int orderId)
    {
        super(accessToken, orderId);
    }

    /**
     * Keeps orderId and swaps only the token; the receiver is left unchanged.
     */
    private ApiParams$ApiStopWaitingParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiStopWaitingParam(accessToken, orderId);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiStopWaitingResult(this, jsonResult);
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
        return "order_stopWaiting";
    }

    public static final ResultCreator CREATOR = new ApiStopWaitingParamCreator();

}
