package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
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
 * Logs a driver into a shift. It sends the current location and the shift data together with the
 * token, as "driver_loginShift".
 */
public class ApiParams$ApiLoginDriverToShiftParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new LoginDriverToShiftParamCreator();

    private final ApiBaseCommon$ApiGeoPoint location;
    public final ApiCommon$ApiDriverShift shift;

    /**
     * The order is base fields, then location, then shift. It must stay in step with writeTo.
     */
    public ApiParams$ApiLoginDriverToShiftParam(DataReader parcel) {
        super(parcel);
        this.location = new ApiBaseCommon$ApiGeoPoint(parcel);
        this.shift = new ApiCommon$ApiDriverShift(parcel);
    }

    /**
     * @param accessToken existing access token for already logon user
     */
    public ApiParams$ApiLoginDriverToShiftParam(String accessToken,
                                                ApiBaseCommon$ApiGeoPoint location,
                                                ApiCommon$ApiDriverShift shift) {
        super(accessToken);
        this.location = location;
        this.shift = shift;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        // The location goes in as flat "latitude"/"longitude" keys. The shift then adds its own
        // keys to the same object, so key names from the two must not collide.
        this.location.putToJson(json, "latitude", "longitude");
        this.shift.toJson(json);
        return json;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json)
            throws JSONException {
        return new ApiResults$ApiLoginDriverToShiftResult(this, json);
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);
        this.location.writeTo(dest, flags);
        // The shift is written with writeToParcel and the point with writeTo. Both go to the same
        // DataWriter, in the order the constructor reads them.
        this.shift.writeToParcel(dest, flags);
    }

    /**
     * The copy shares the location and shift instances; only the token changes.
     */
    private ApiParams$ApiLoginDriverToShiftParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiLoginDriverToShiftParam(newAccessToken, location, shift);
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
        return "driver_loginShift";
    }
}
