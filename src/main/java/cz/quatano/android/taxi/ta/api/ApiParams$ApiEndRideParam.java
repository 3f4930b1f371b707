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
 * Called on finish Ride
 */
public class ApiParams$ApiEndRideParam extends ApiParams$ApiOrderParam
{
   private final int lengthRide;
   private final int timeRide;
   private final int waiting;
   private final int unit;
   private final int numberOfUnits;
   private final int unitPrice;
   private final int waitingPriceFare;
   private final ApiBaseCommon$ApiPlace exitPlace;
   /**
    * The only public field. It may be null, and both toJson and writeTo then send 0 in its place.
    */
   public final c_2 exitTime;
   private final String directionEstimate;
   private final String direction;

   public ApiParams$ApiEndRideParam(String accessToken, int orderId, ApiBaseCommon$ApiPlace exitPlace,
                                    String direction, int lengthRide, int timeRide, int waiting, int unit,
                                    int numberOfUnits, int unitPrice, int waitingPriceFare, c_2 exitTime,
                                    String directionEstimate)
   {
      super(accessToken, orderId);
      this.exitPlace = exitPlace;
      this.direction = direction;
      this.lengthRide = lengthRide;
      this.timeRide = timeRide;
      this.waiting = waiting;
      this.unit = unit;
      this.numberOfUnits = numberOfUnits;
      this.unitPrice = unitPrice;
      this.waitingPriceFare = waitingPriceFare;
      this.exitTime = exitTime;
      this.directionEstimate = directionEstimate;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "order_endRide";
   }

   /**
    * Copies every ride field unchanged, including orderId from the parent. Only the access token
    * differs, and all three renewal overrides delegate here.
    */
   private ApiParams$ApiEndRideParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiEndRideParam(accessToken, orderId, exitPlace, direction, lengthRide, timeRide, waiting, unit, numberOfUnits, unitPrice, waitingPriceFare, exitTime, directionEstimate);
   }

   @Override
   public final ApiBaseParams$IApiBeParamWtAccessToken renewAccessToken(String accessToken)
   {
      return withAccessToken(accessToken);
   }

   @Override
   public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
   {
      return withAccessToken(accessToken);
   }

   @Override
   public final ApiBaseParams$IApiBeSingleParamWtAccessToken renewSingleAccessToken(String accessToken)
   {
      return withAccessToken(accessToken);
   }

   @Override
   public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject json) throws JSONException
   {
      return new ApiResults$ApiEndRideResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         // super adds the order id and the other base fields. exitPlace is then spread over three
         // keys (address, latitude, longitude), and it must be non-null because putToJson is
         // called on it directly.
         JSONObject json = super.toJson();
         exitPlace.putToJson(json, "exitAddress", "exitPlaceLatitude", "exitPlaceLongitude");
         json.put("direction", direction);
         json.put("lengthRide", lengthRide);
         json.put("timeRide", timeRide);
         json.put("waiting", waiting);
         json.put("unit", unit);
         json.put("numberOfUnits", numberOfUnits);
         json.put("unitPrice", unitPrice);
         json.put("waitingPriceFare", waitingPriceFare);
         // A null exitTime is sent as 0 rather than left out, so the "exitTime" key is always
         // present.
         json.put("exitTime", exitTime != null ? TimeUtils.toEpochSeconds((aa) exitTime) : 0L);
         json.put("directionEstimate", directionEstimate);
         // The finished request body is logged just before it is returned.
         Logger.log("ApiEndRideParam", "json - " + json);
         return json;
      }
      catch (JSONException e)
      {
         // Any JSONException becomes an unchecked RuntimeException, so toJson declares no checked
         // exception.
         throw new RuntimeException("JSONException while serializing ApiStopdWaitingParam");
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiEndRideParam(DataReader reader)
   {
      // Fields are read in exactly the order writeTo writes them: base fields, then exitPlace,
      // direction, the seven ints, the time and directionEstimate. Any change must be made on both
      // sides.
      super(reader);
      exitPlace = new ApiBaseCommon$ApiPlace(reader);
      direction = reader.readString();
      lengthRide = reader.readInt();
      timeRide = reader.readInt();
      waiting = reader.readInt();
      unit = reader.readInt();
      numberOfUnits = reader.readInt();
      unitPrice = reader.readInt();
      waitingPriceFare = reader.readInt();
      // A stored 0 is read back as a c_2 built from 0 and is never null. An exitTime that was null
      // before writing is therefore not null after reading.
      exitTime = new c_2(reader.readLong());
      directionEstimate = reader.readString();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      exitPlace.writeTo(writer, flags);
      writer.writeString(direction);
      writer.writeInt(lengthRide);
      writer.writeInt(timeRide);
      writer.writeInt(waiting);
      writer.writeInt(unit);
      writer.writeInt(numberOfUnits);
      writer.writeInt(unitPrice);
      writer.writeInt(waitingPriceFare);
      // A null exitTime is written as 0L, so the reader always finds a long at this position.
      writer.writeLong(exitTime != null ? exitTime.a : 0L);
      writer.writeString(directionEstimate);
   }

   public static final ResultCreator CREATOR = new EndRideParamCreator();
   // endregion
}
