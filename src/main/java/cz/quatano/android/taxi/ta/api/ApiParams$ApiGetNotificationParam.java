package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import b.a.a.aa;
import b.a.a.c_2;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.Parcel;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request "notification_getNotificationTA". It carries the last update time, a start point, gpsAge
 * and an order id. An orderId of 0 means no order.
 */
public class ApiParams$ApiGetNotificationParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new GetNotificationParamCreator();
    private final c_2 lastUpdate;
    private final int orderId;
    private final int gpsAge;
    private final ApiBaseCommon$ApiGeoPoint startPoint;

    @Override
    public final String getParamName() {
        return "notification_getNotificationTA";
    }

    /**
     * Read order is lastUpdate as a long, then startPoint, gpsAge and orderId, matching writeTo.
     * Reordering either side alone shifts every later field.
     */
    public ApiParams$ApiGetNotificationParam(Parcel parcel) {
        super(parcel);
        this.lastUpdate = new c_2(parcel.readLong());
        this.startPoint = new ApiBaseCommon$ApiGeoPoint(parcel);
        this.gpsAge = parcel.readInt();
        this.orderId = parcel.readInt();
    }

    public ApiParams$ApiGetNotificationParam(String str, c_2 timePoint, ApiBaseCommon$ApiGeoPoint apiBaseCommon$ApiGeoPoint, int i, int i2) {
        super(str);
        this.lastUpdate = timePoint;
        this.startPoint = apiBaseCommon$ApiGeoPoint;
        this.gpsAge = i;
        this.orderId = i2;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        // The result is also given the Application.
        return new ApiResults$ApiGetNotificationResult(this, jSONObject, application);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            // A null lastUpdate is sent as 0. Otherwise it is converted to epoch seconds.
            json.put("lastUpdate", this.lastUpdate != null ? TimeUtils.toEpochSeconds((aa) this.lastUpdate) : 0L);
            // Latitude and longitude go under the keys "startLatitude" and "startLongitude".
            this.startPoint.putCoordinates(json, "startLatitude", "startLongitude");
            json.put("gpsAge", this.gpsAge);
            // a missing order is sent as null
            json.put("orderId", this.orderId != 0 ? Integer.valueOf(this.orderId) : JSONObject.NULL);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i) {
        super.writeTo(dataWriter, i);
        // Writes the raw long of lastUpdate, from which the Parcel constructor rebuilds it.
        dataWriter.writeLong(this.lastUpdate.a);
        // The start point sits between lastUpdate and gpsAge in the parcel.
        this.startPoint.writePoint(dataWriter, 0);
        dataWriter.writeInt(this.gpsAge);
        dataWriter.writeInt(this.orderId);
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
     * Copies all four fields, so only the token changes.
     */
    private ApiParams$ApiGetNotificationParam copyWithToken(String str) {
        return new ApiParams$ApiGetNotificationParam(str, this.lastUpdate, this.startPoint, this.gpsAge, this.orderId);
    }
}
