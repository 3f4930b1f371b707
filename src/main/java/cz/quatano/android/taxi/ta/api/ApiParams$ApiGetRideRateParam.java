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
 * Request "tariff_getRideRate" for the ride rate named by rideRateId. The id is sent as-is and not
 * validated.
 */
public class ApiParams$ApiGetRideRateParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new GetRideRateParamCreator();
    private final int rideRateId;

    @Override
    public final String getParamName() {
        return "tariff_getRideRate";
    }

    /**
     * rideRateId is read after the base fields, the same order writeTo uses. Changing only one
     * side misreads the parcel.
     */
    public ApiParams$ApiGetRideRateParam(Parcel parcel) {
        super(parcel);
        this.rideRateId = parcel.readInt();
    }

    public ApiParams$ApiGetRideRateParam(String str, int i) {
        super(str);
        this.rideRateId = i;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        return new ApiResults$ApiGetRideRateResult(this, jSONObject);
    }

    /**
     * Adds "rideRateId" to the base JSON. A JSONException is rethrown unchecked with its cause.
     */
    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            json.put("rideRateId", this.rideRateId);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i) {
        // Base fields go first, then rideRateId, mirroring the Parcel constructor.
        super.writeTo(dataWriter, i);
        dataWriter.writeInt(this.rideRateId);
    }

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
     * Keeps rideRateId, so the copy differs only in its token.
     */
    private ApiParams$ApiGetRideRateParam copyWithToken(String str) {
        return new ApiParams$ApiGetRideRateParam(str, this.rideRateId);
    }
}
