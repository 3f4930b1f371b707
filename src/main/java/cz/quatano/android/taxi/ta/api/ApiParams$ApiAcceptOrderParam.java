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
 * Accept-order request. It adds no fields beyond what the order base class holds, so it serializes
 * nothing extra.
 */
public class ApiParams$ApiAcceptOrderParam extends ApiParams$ApiOrderParam{

    public static final ResultCreator CREATOR = new AcceptOrderParamCreator();

    public ApiParams$ApiAcceptOrderParam(final DataReader in){

        super(in);
    }

    public ApiParams$ApiAcceptOrderParam(final String accessToken, final int orderId){

        super(accessToken, orderId);
    }

    @Override
    public final String getParamName(){

        // Operation name that identifies this request.
        return "order_acceptOrder";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiAcceptOrderResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken4(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken4(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken4(accessToken);
    }

    /**
     * Every token variant builds a fresh copy with the same order id and leaves this instance
     * unchanged. Only the token differs.
     */
    private ApiParams$ApiAcceptOrderParam withAccessToken4(final String accessToken){

        return new ApiParams$ApiAcceptOrderParam(accessToken, orderId);
    }
}
