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
 * Creates a ride tariff from a name alone; no rates or zones go with this request.
 */
public class ApiParams$ApiCreateNakedRideTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    public static final ResultCreator CREATOR = new CreateNakedRideTariffParamCreator();

    public ApiParams$ApiCreateNakedRideTariffParam(final DataReader in){

        super(in);
        // The name is read after the base fields, mirroring the order in writeTo.
        name = in.readString();
    }

    public ApiParams$ApiCreateNakedRideTariffParam(final String accessToken, final String name){

        super(accessToken);
        this.name = name;
    }

    @Override
    public final String getParamName(){

        return "tariff_createRideTariff";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCreateNakedRideTariffResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken7(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken7(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken7(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            final JSONObject json = super.toJson();
            // A null name is dropped from the JSON, because JSONObject.put removes the key for a
            // null value.
            json.put("name", name);
            return json;

        }catch (JSONException e){
            // Rethrown unchecked so toJson declares no checked exception.
            throw new RuntimeException(e);
        }
    }
    @Override
    public final void writeTo(final DataWriter out, final int flags){

        super.writeTo(out, flags);
        // Written after the base fields; the reader constructor depends on this order.
        out.writeString(name);
    }

    private final String name;
    private ApiParams$ApiCreateNakedRideTariffParam withAccessToken7(final String accessToken){

        // Copies the name over; only the token is replaced.
        return new ApiParams$ApiCreateNakedRideTariffParam(accessToken, name);
    }
}
