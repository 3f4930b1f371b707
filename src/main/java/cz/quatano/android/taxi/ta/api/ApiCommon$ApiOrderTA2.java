package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiYellowTextWrp;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiGetDirectionsParam;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiGetDirectionsResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.api.ServiceType;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import shared.time.model.Duration;
import shared.time.model.TimePoint;

/**
 * Order data exchanged as JSON and as a DataReader/DataWriter stream. The stream holds the fields
 * in a fixed order, and each nullable part is preceded by a boolean presence flag.
 */
public class ApiCommon$ApiOrderTA2 extends ApiBase$ApiParcelable {
   public static final String bundleKey = ApiCommon$ApiOrderTA2.class.getName() + ".BUNDLE_KEY";
   public static final ResultCreator CREATOR = new ApiOrderTA2Creator();
   public final ApiBaseResults$ApiGetDirectionsResult directionsResult;
   public final int waiting;
   public final TimePoint startTime;
   public final ApiCommon$ApiPassengerTA passenger;
   public final RideState state;
   private final boolean corporate;
   public final String ratingMessage;
   private final TimePoint exitTime;
   private final boolean payCorporate;
   public final int price;
   public final int length;
   private final int limitPrice;
   public final ServiceType service;
   public final int rating;
   public final int time;
   public final int orderId;

   /**
    * Reads fields in exactly the order writeTo writes them. A change to either side must be
    * mirrored in the other, or every later field is read misaligned.
    */
   public ApiCommon$ApiOrderTA2(DataReader in) {
      this.orderId = in.readInt();
      this.service = (ServiceType)ServiceType.LOOKUP.fromId(in.readInt());
      this.state = (RideState)RideState.LOOKUP.fromId(in.readInt());
      this.directionsResult = new ApiBaseResults$ApiGetDirectionsResult(in);
      TimePoint timePoint;
      // The presence flag comes before the value. False means the value was null and nothing
      // further was written for it.
      if (in.readBoolean()) {
         timePoint = new TimePoint(in);
      } else {
         timePoint = null;
      }

      this.startTime = timePoint;
      if (in.readBoolean()) {
         timePoint = new TimePoint(in);
      } else {
         timePoint = null;
      }

      this.exitTime = timePoint;
      this.price = in.readInt();
      this.length = in.readInt();
      this.time = in.readInt();
      this.waiting = in.readInt();
      ApiCommon$ApiPassengerTA passengerTA;
      if (in.readBoolean()) {
         passengerTA = new ApiCommon$ApiPassengerTA(in);
      } else {
         passengerTA = null;
      }

      this.passenger = passengerTA;
      this.limitPrice = in.readInt();
      this.corporate = in.readBoolean();
      this.rating = in.readInt();
      this.ratingMessage = in.readString();
      this.payCorporate = in.readBoolean();
   }

   /**
    * orderId, service, state, price, length, time, waiting and limitPrice are required and throw
    * JSONException when missing. corporate, payCorporate, rating and ratingMessage fall back to
    * false, false, 0 and "".
    */
   public ApiCommon$ApiOrderTA2(JSONObject json, Context context) throws JSONException {
      this.orderId = json.getInt("orderId");
      this.service = (ServiceType)ServiceType.LOOKUP.fromId(json.getInt("service"));
      this.state = (RideState)RideState.LOOKUP.fromId(json.getInt("state"));
      TimePoint timePoint;
      // Times arrive as epoch seconds. A missing, zero or negative value gives null rather than a
      // time point at the epoch.
      if (json.optLong("startTime", 0L) > 0L) {
         timePoint = TimeUtils.fromEpochSeconds(json.getLong("startTime"));
      } else {
         timePoint = null;
      }

      this.startTime = timePoint;
      if (json.optLong("exitTime", 0L) > 0L) {
         timePoint = TimeUtils.fromEpochSeconds(json.getLong("exitTime"));
      } else {
         timePoint = null;
      }

      this.exitTime = timePoint;
      this.price = json.getInt("price");
      this.length = json.getInt("length");
      this.time = json.getInt("time");
      this.waiting = json.getInt("waiting");
      ApiCommon$ApiPassengerTA passengerTA;
      // isNull is true for both an absent key and a JSON null, so either one leaves passenger
      // null.
      if (!json.isNull("passenger")) {
         passengerTA = new ApiCommon$ApiPassengerTA(json.getJSONObject("passenger"));
      } else {
         passengerTA = null;
      }

      this.passenger = passengerTA;
      this.limitPrice = json.getInt("limitPrice");
      this.corporate = json.optBoolean("corporate", false);
      this.rating = json.optInt("rating");
      this.ratingMessage = json.optString("ratingMessage", "");
      // startPlace is dereferenced unconditionally when an exit place exists, so the start fields
      // must parse to a place.
      ApiBaseCommon$ApiPlace startPlace = ApiBaseCommon$ApiPlace.fromJson(json, "startAddress", "startLatitude", "startLongitude", false);
      ApiBaseCommon$ApiPlace exitPlace = ApiBaseCommon$ApiPlace.fromJson(json, "exitAddress", "exitLatitude", "exitLongitude", true);
      ApiBaseResults$ApiGetDirectionsResult result;
      // With no exit place, no route is built and the result is derived from the start place
      // alone. Example of the route duration: time 15 becomes 15 * 60 * 1000 = 900000 ms.
      if (exitPlace != null) {
         List points;
         // A missing or null "direction" gives an empty point list instead of a decode failure.
         if (json.isNull("direction")) {
            points = ImmutableList.of();
         } else {
            points = TaxiUtils.decodePolyline(json.getString("direction"));
         }

         // "time" is given in minutes
         Duration duration = new Duration((long)(this.time * 60 * 1000));
         // The request language comes from the device's default locale, not from the server data.
         ApiBaseParams$ApiGetDirectionsParam param = new ApiBaseParams$ApiGetDirectionsParam(Locale.getDefault().getLanguage(), startPlace.location, exitPlace.location, startPlace, exitPlace);
         ApiBaseCommon$ApiYellowTextWrp durationText = new ApiBaseCommon$ApiYellowTextWrp(TimeUtils.formatDuration(context, duration));
         // Distances below 10 are reported as 10
         int distance;
         if (this.length >= 10) {
            distance = this.length;
         } else {
            distance = 10;
         }

         result = new ApiBaseResults$ApiGetDirectionsResult(param, startPlace, exitPlace, duration, durationText, distance, TaxiUtils.formatDistance(context, this.length), ImmutableList.copyOf(points));
      } else {
         result = ApiBaseResults$ApiGetDirectionsResult.fromPlace(startPlace);
      }

      this.directionsResult = result;
      this.payCorporate = json.optBoolean("payCorporate", false);
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.orderId);
      out.writeInt(this.service.id);
      out.writeInt(this.state.id);
      // directionsResult has no presence flag and is always written, so it must be non-null here.
      this.directionsResult.writeTo(out, flags);
      if (out.writeBoolean(this.startTime != null)) {
         out.writeLong(this.startTime.millis);
      }

      if (out.writeBoolean(this.exitTime != null)) {
         out.writeLong(this.exitTime.millis);
      }

      out.writeInt(this.price);
      out.writeInt(this.length);
      out.writeInt(this.time);
      out.writeInt(this.waiting);
      if (out.writeBoolean(this.passenger != null)) {
         this.passenger.writeTo(out, flags);
      }

      out.writeInt(this.limitPrice);
      out.writeBoolean(this.corporate);
      out.writeInt(this.rating);
      out.writeString(this.ratingMessage);
      out.writeBoolean(this.payCorporate);
   }
}
