package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import b.a.a.aa;
import b.a.a.c_2;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request param for "order_startRide": start and ride rate ids, start place, pick-up price, start
 * time and waiting, added to the order fields.
 */
public class ApiParams$ApiStartRideParam
        extends ApiParams$ApiOrderParam
{
    private final int startRateId;
    private final int rideRateId;
    private final ApiBaseCommon$ApiPlace startPlace;
    public final int pickUpPrice;
    public final c_2 startTime;
    private final int waiting;

    public ApiParams$ApiStartRideParam(DataReader reader)
    {
        super(reader);
        // Field read order must mirror writeTo exactly: startRateId, rideRateId, place,
        // pickUpPrice, time, waiting.
        startRateId = reader.readInt();
        rideRateId = reader.readInt();
        startPlace = new ApiBaseCommon$ApiPlace(reader);
        pickUpPrice = reader.readInt();
        // Only a single long is stored and rebuilt here, so nothing else held by startTime
        // survives a write and read-back.
        startTime = new c_2(reader.readLong());
        waiting = reader.readInt();
    }

    public ApiParams$ApiStartRideParam(String accessToken, int orderId, int startRateId, int rideRateId, ApiBaseCommon$ApiPlace startPlace, int pickUpPrice, c_2 startTime, int waiting)
    {
        super(accessToken, orderId);
        this.startRateId = startRateId;
        this.rideRateId = rideRateId;
        this.startPlace = startPlace;
        this.pickUpPrice = pickUpPrice;
        this.startTime = startTime;
        this.waiting = waiting;
    }

    private ApiParams$ApiStartRideParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiStartRideParam(accessToken, orderId, startRateId, rideRateId, startPlace, pickUpPrice, startTime, waiting);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiStartRideResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        try {
            JSONObject object = super.toJson();
            object.put("startRateId", startRateId);
            object.put("rideRateId", rideRateId);
            // The place writes its own three keys into the same object: address, latitude and
            // longitude under these names.
            startPlace.putToJson(object, "startAddress", "startPlaceLatitude", "startPlaceLongitude");
            object.put("pickUpPrice", pickUpPrice);
            // Converted by TimeUtils.toEpochSeconds; a null startTime is sent as 0 rather than
            // leaving the key out.
            object.put("startTime", startTime != null ? TimeUtils.toEpochSeconds((aa) startTime) : 0L);
            object.put("waiting", waiting);

            // Logs the whole request body after all fields are added.
            Logger.debug("ApiStartRideParam", "json - " + object);

            return object;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        writer.writeInt(startRateId);
        writer.writeInt(rideRateId);
        startPlace.writeTo(writer, flags);
        writer.writeInt(pickUpPrice);
        // Unlike toJson, this dereferences startTime, so writing requires it to be non-null;
        // startPlace must be non-null in both.
        writer.writeLong(startTime.a);
        writer.writeInt(waiting);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final String getParamName()
    {
        return "order_startRide";
    }

    public static final ResultCreator CREATOR = new ApiStartRideParamCreator();
}
