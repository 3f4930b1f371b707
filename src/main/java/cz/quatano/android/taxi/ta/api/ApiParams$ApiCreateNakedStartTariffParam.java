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
 * Creates a start tariff from a name alone; no rates or zones go with this request.
 */
public class ApiParams$ApiCreateNakedStartTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    public static final ResultCreator CREATOR = new CreateNakedStartTariffParamCreator();

    public ApiParams$ApiCreateNakedStartTariffParam(final DataReader in){

        super(in);
        // Read after the base fields, in the same order that writeTo uses.
        name = in.readString();
    }

    public ApiParams$ApiCreateNakedStartTariffParam(final String accessToken, final String name){

        super(accessToken);
        this.name = name;
    }

    @Override
    public final String getParamName(){

        return "tariff_createStartTariff";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCreateNakedStartTariffResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken8(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken8(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken8(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            final JSONObject json = super.toJson();
            // JSONObject.put removes the key for a null value, so a null name is omitted.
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
        // Must stay after the base fields to match the DataReader constructor.
        out.writeString(name);
    }

    private final String name;
    private ApiParams$ApiCreateNakedStartTariffParam withAccessToken8(final String accessToken){

        // The name is carried over unchanged into the copy with the new token.
        return new ApiParams$ApiCreateNakedStartTariffParam(accessToken, name);
    }
}
