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
 * Logout request that carries only the access token, with no fields of its own.
 */
public class ApiParams$ApiLogoutDriverParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new LogoutDriverParamCreator();

    /**
     * Nothing is read beyond the base fields, matching writeTo.
     */
    public ApiParams$ApiLogoutDriverParam(DataReader in) {
        super(in);
        //nemi parametry
    }

    public ApiParams$ApiLogoutDriverParam(String accessToken) {
        super(accessToken);
    }

    @Override
    public final String getParamName() {
        return "driver_logoutDriver";
    }

    @Override
    public final JSONObject toJson() {
        // Only super.toJson can fail here, and any exception becomes a RuntimeException.
        try {
            JSONObject json = super.toJson();
            //nemi parametry
            return json;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json)
            throws JSONException {
        return new ApiResults$ApiLogoutDriverResult(this, json);
    }

    /**
     * Static because there is no own state. The copy holds only the new token.
     */
    private static ApiParams$ApiLogoutDriverParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiLogoutDriverParam(newAccessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }
}
