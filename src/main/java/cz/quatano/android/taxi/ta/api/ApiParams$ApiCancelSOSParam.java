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
 * SOS-cancel request that carries nothing but the access token.
 */
public class ApiParams$ApiCancelSOSParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    public static final ResultCreator CREATOR = new CancelSosParamCreator();

    public ApiParams$ApiCancelSOSParam(final DataReader in){

        super(in);
    }

    public ApiParams$ApiCancelSOSParam(final String accessToken){

        super(accessToken);
    }

    @Override
    public final String getParamName(){

        return "driver_cancelSOS";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCancelSOSResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken6(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken6(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken6(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            // There are no fields of its own, so this is the base JSON as is. Any exception is
            // rethrown unchecked.
            return super.toJson();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags){

        // Nothing is written beyond the base fields, which matches the reader constructor reading
        // nothing extra.
        super.writeTo(out, flags);
    }

    /**
     * Static because there is no state to copy, so the token alone rebuilds the request.
     */
    private static ApiParams$ApiCancelSOSParam withAccessToken6(final String accessToken){

        return new ApiParams$ApiCancelSOSParam(accessToken);
    }
}
