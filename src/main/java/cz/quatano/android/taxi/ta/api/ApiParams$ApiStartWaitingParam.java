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
 * Request param for "order_startWaiting". It holds only the token and order id, so JSON and stored
 * form come from ApiParams$ApiOrderParam unchanged.
 */
public class ApiParams$ApiStartWaitingParam
        extends ApiParams$ApiOrderParam
{
    public ApiParams$ApiStartWaitingParam(DataReader reader)
    {
        super(reader);
    }

    public ApiParams$ApiStartWaitingParam(String accessToken, int orderId)
    {
        super(accessToken, orderId);
    }

    /**
     * Keeps orderId and swaps only the token; all three with-token overrides return this new copy.
     */
    private ApiParams$ApiStartWaitingParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiStartWaitingParam(accessToken, orderId);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiStartWaitingResult(this, jsonResult);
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
        return "order_startWaiting";
    }

    public static final ResultCreator CREATOR = new ApiStartWaitingParamCreator();

}
