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
 * Request "driver_getDriverAccount". It sends only the access token held by the base class.
 */
public class ApiParams$ApiGetDriverAccountParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new GetDriverAccountParamCreator();

    public ApiParams$ApiGetDriverAccountParam(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final String getParamName() {
        return "driver_getDriverAccount";
    }

    public ApiParams$ApiGetDriverAccountParam(String str) {
        super(str);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        return new ApiResults$ApiGetDriverAccountResult(this, jSONObject);
    }

    /**
     * Any exception from the base serialization is rethrown unchecked with its cause kept, so
     * callers need no checked handling.
     */
    @Override
    public final JSONObject toJson() {
        try {
            return super.toJson();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i) {
        super.writeTo(dataWriter, i);
    }

    /**
     * All three token variants return a new instance that carries only the given token. The class
     * has no other state.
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
    private static ApiParams$ApiGetDriverAccountParam copyWithToken(String str) {
        return new ApiParams$ApiGetDriverAccountParam(str);
    }
}
