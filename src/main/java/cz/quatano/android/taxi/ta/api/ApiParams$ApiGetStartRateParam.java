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
 * Request for the start rate identified by startRateId. It is sent as "tariff_getStartRate" along
 * with the access token held by the base class.
 */
public class ApiParams$ApiGetStartRateParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new GetStartRateParamCreator();

    private final int startRateId;

    /**
     * The base fields are read first, then startRateId. This order must match writeTo, or the int
     * is read from the wrong position.
     */
    public ApiParams$ApiGetStartRateParam(DataReader parcel) {
        super(parcel);
        this.startRateId = parcel.readInt();
    }

    /**
     * @param accessToken existing access token for already logon user
     */
    private ApiParams$ApiGetStartRateParam(String accessToken, int startRateId) {
        super(accessToken);
        this.startRateId = startRateId;
    }

    @Override
    public final String getParamName() {
        return "tariff_getStartRate";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // A JSONException is rethrown unchecked, so callers of toJson never handle a checked
            // exception.
            json.put("startRateId", this.startRateId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);

        dest.writeInt(this.startRateId);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json) throws JSONException {
        return new ApiResults$ApiGetStartRateResult(this, json);
    }

    /**
     * Keeps startRateId and replaces only the token. All three withAccessToken variants return
     * this same kind of copy.
     */
    private ApiParams$ApiGetStartRateParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiGetStartRateParam(newAccessToken, this.startRateId);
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
