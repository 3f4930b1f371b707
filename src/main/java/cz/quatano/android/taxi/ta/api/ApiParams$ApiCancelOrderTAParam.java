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
 * Cancel-order request that adds a free-text reason to the order fields.
 */
public class ApiParams$ApiCancelOrderTAParam extends ApiParams$ApiOrderParam{

    public static final ResultCreator CREATOR = new CancelOrderTAParamCreator();

    private final String reason;

    public ApiParams$ApiCancelOrderTAParam(final DataReader in){

        super(in);
        // The reason is read after the base fields, in the same order writeTo writes them.
        reason = in.readString();
    }

    public ApiParams$ApiCancelOrderTAParam(final String accessToken, final int orderId, final String reason){

        super(accessToken, orderId);
        this.reason = reason;
    }

    @Override
    public final String getParamName(){

        return "order_cancelOrderTA";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCancelOrderTAResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken5(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken5(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken5(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            final JSONObject json = super.toJson();
            // JSONObject.put with a null value removes the key, so a null reason is left out of
            // the JSON.
            json.put("reason", reason);
            return json;
        }catch (JSONException e){
            // JSONException is checked, so it is rethrown unchecked and toJson declares nothing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags){

        super.writeTo(out, flags);
        // Written last so that the DataReader constructor reads it back last.
        out.writeString(reason);
    }

    private ApiParams$ApiCancelOrderTAParam withAccessToken5(final String accessToken){

        // Carries the order id and reason over; only the token is replaced.
        return new ApiParams$ApiCancelOrderTAParam(accessToken, orderId, reason);
    }
}
