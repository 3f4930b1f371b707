package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiGetDirectionsResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order update sent as "order_updateOrderTA". It carries the order id and token from
 * ApiParams$ApiOrderParam plus the route held in directions.
 */
public class ApiParams$ApiUpdateOrderTAParam extends
        ApiParams$ApiOrderParam {
    public static final ResultCreator CREATOR = new ApiUpdateOrderTAParamCreator();

    private final ApiBaseResults$ApiGetDirectionsResult directions;

    public ApiParams$ApiUpdateOrderTAParam(
            final String accessToken,
            final int orderId,
            final ApiBaseResults$ApiGetDirectionsResult directions) {
        super(accessToken, orderId);
        this.directions = directions;
    }

    /**
     * Used internally when de-serializing the DTO
     */
    public ApiParams$ApiUpdateOrderTAParam(final DataReader reader) {
        super(reader);

        // The directions data follows the base fields in the stream, matching writeTo. It is
        // always rebuilt here, so a deserialized instance never has null directions.
        this.directions = new ApiBaseResults$ApiGetDirectionsResult(
                reader);
    }

    private ApiParams$ApiUpdateOrderTAParam copyWithToken(
            String accessToken) {
        return new ApiParams$ApiUpdateOrderTAParam(
                accessToken,
                orderId,
                directions
        );
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateOrderTAResult(this, json);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();

            // The start place is written unconditionally, so directions and its start place must
            // not be null.
            directions.getStartPlace().writeToJson(json, "startAddress", "startLatitude", "startLongitude");
            // the exit is sent only when it differs from the start
            if (directions.hasEndPlace()
                    && !directions.getEndPlace()
                    .equals(directions.getStartPlace())) {
                directions.getEndPlace().writeToJson(json, "exitAddress",
                        "exitLatitude",
                        "exitLongitude");
                // Integer division truncates: a duration value of 150 is sent as 2, and 59 as 0.
                json.put("estimateTimeRide",
                        directions.duration.getValue() / 60L);
                json.put("estimateLengthRide",
                        directions.distance);

            } else {
                // With no distinct exit, fixed placeholders are sent: zero coordinates, -1 for
                // both estimates, and an explicit JSON null address. JSONObject.NULL keeps the
                // key, whereas a Java null would drop it.
                json.put("exitLatitude", 0);
                json.put("exitLongitude", 0);
                json.put("exitAddress", JSONObject.NULL);
                json.put("estimateTimeRide", -1);
                json.put("estimateLengthRide", -1);
            }
            return json;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        // This must stay after super.writeTo to match the read order in the DataReader
        // constructor.
        this.directions.writeTo(writer, flags);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken copyParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copySingleParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken copySingleParamInterfaceWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final String getParamName() {
        return "order_updateOrderTA";
    }
}
