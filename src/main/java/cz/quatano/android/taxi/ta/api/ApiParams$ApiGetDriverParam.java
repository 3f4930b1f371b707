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
 * Request "taxi_getDriver" for the driver named by driverId. driverId is sent as-is and is not
 * range-checked.
 */
public class ApiParams$ApiGetDriverParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new GetDriverParamCreator();
    private final int driverId;

    @Override
    public final String getParamName() {
        return "taxi_getDriver";
    }

    /**
     * driverId is read after the base fields, the same order writeTo writes them. If either side
     * changes alone, the value is read from the wrong place.
     */
    public ApiParams$ApiGetDriverParam(Parcel parcel) {
        super(parcel);
        this.driverId = parcel.readInt();
    }

    public ApiParams$ApiGetDriverParam(String str, int i) {
        super(str);
        this.driverId = i;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        return new ApiResults$ApiGetDriverResult(this, jSONObject);
    }

    @Override
    public final JSONObject toJson() {
        try {
            // The base fields come first, then "driverId" is added to the same object.
            JSONObject json = super.toJson();
            json.put("driverId", this.driverId);
            return json;
        } catch (JSONException unused) {
            throw new RuntimeException();
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i) {
        // Base fields go first, then driverId, mirroring the Parcel constructor.
        super.writeTo(dataWriter, i);
        dataWriter.writeInt(this.driverId);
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
     * Keeps driverId, so only the token differs in the copy.
     */
    private ApiParams$ApiGetDriverParam copyWithToken(String str) {
        return new ApiParams$ApiGetDriverParam(str, this.driverId);
    }
}
