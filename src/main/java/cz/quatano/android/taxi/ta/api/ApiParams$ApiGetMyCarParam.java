package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.Parcel;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request "car_getMyCar". It has no fields of its own, so JSON and parcel output are exactly the
 * base access-token form.
 */
public class ApiParams$ApiGetMyCarParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new GetMyCarParamCreator();

    public ApiParams$ApiGetMyCarParam(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final String getParamName() {
        return "car_getMyCar";
    }

    public ApiParams$ApiGetMyCarParam(String str) {
        super(str);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        return new ApiResults$ApiGetMyCarResult(this, jSONObject);
    }

    @Override
    public final JSONObject toJson() {
        return super.toJson();
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i) {
        super.writeTo(dataWriter, i);
    }

    /**
     * All three token variants return a new instance that carries only the given token, because
     * there is nothing else to copy.
     */
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String str) {
        return copyWithToken(str);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withSingleAccessToken(String str) {
        return copyWithToken(str);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleParamAccessToken(String str) {
        return copyWithToken(str);
    }

    /**
     * Static because the new instance depends on nothing but the token.
     */
    private static ApiParams$ApiGetMyCarParam copyWithToken(String str) {
        return new ApiParams$ApiGetMyCarParam(str);
    }
}
