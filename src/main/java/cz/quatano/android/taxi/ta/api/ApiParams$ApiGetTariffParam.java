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
 * Ziskani informaci o tarifu
 */
public class ApiParams$ApiGetTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new GetTariffParamCreator();

    /**
     * There are no fields of its own, so the parcel holds only what the base class wrote. writeTo
     * and toJson add nothing either.
     */
    public ApiParams$ApiGetTariffParam(DataReader in) {
        super(in);
        //nemi parametry
    }

    /**
     * @param accessToken existing access token for already logon user
     */
    private ApiParams$ApiGetTariffParam(String accessToken) {
        super(accessToken);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
//nemi parametry
        return json;
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json) throws JSONException {
        // The reply is parsed as an ApiGetCarTariffResult tied to this request.
        return new ApiResults$ApiGetCarTariffResult(this, json);
    }

    /**
     * Static because there is no own state to copy. Each withAccessToken variant gets a new
     * instance that holds only the new token.
     */
    private static ApiParams$ApiGetTariffParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiGetTariffParam(newAccessToken);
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

    @Override
    public final String getParamName() {
        throw new RuntimeException("Nezadane jmeno metody");
    }

}
