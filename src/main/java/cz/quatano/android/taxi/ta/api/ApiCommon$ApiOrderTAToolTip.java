package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.OrderType;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.api.ServiceType;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import shared.time.model.TimePoint;

/**
 * Short summary of an order. It uses the same flag-before-nullable stream layout as the full
 * order.
 */
public class ApiCommon$ApiOrderTAToolTip extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiOrderTAToolTipCreator();
   public final String startAddress;
   private final OrderType type;
   public final RideState state;
   public final TimePoint startTime;
   public final int orderId;
   public final ServiceType service;
   public final String exitAddress;

   /**
    * Order of reads must match writeTo. exitAddress and startTime each carry a presence flag,
    * while startAddress does not.
    */
   public ApiCommon$ApiOrderTAToolTip(DataReader in) {
      this.orderId = in.readInt();
      this.service = (ServiceType)ServiceType.LOOKUP.fromId(in.readInt());
      this.type = (OrderType)OrderType.LOOKUP.fromId(in.readInt());
      this.state = (RideState)RideState.LOOKUP.fromId(in.readInt());
      this.startAddress = in.readString();
      String address;
      if (in.readBoolean()) {
         address = in.readString();
      } else {
         address = null;
      }

      this.exitAddress = address;
      TimePoint timePoint;
      if (in.readBoolean()) {
         // The stream holds the time as a raw millisecond long, as written from startTime.millis.
         timePoint = new TimePoint(in.readLong());
      } else {
         timePoint = null;
      }

      this.startTime = timePoint;
   }

   public ApiCommon$ApiOrderTAToolTip(JSONObject json) throws JSONException {
      this.orderId = json.getInt("orderId");
      this.service = (ServiceType)ServiceType.LOOKUP.fromId(json.getInt("service"));
      this.type = (OrderType)OrderType.LOOKUP.fromId(json.getInt("type"));
      this.state = (RideState)RideState.LOOKUP.fromId(json.getInt("state"));
      // startAddress and startTime are required here. exitAddress may be absent.
      this.startAddress = json.getString("startAddress");
      this.exitAddress = json.optString("exitAddress", (String)null);
      TimePoint timePoint;
      // Only an exact 0 means no start time. Unlike the full order, a missing key throws instead
      // of giving null.
      if (json.getLong("startTime") != 0L) {
         timePoint = TimeUtils.fromEpochSeconds(json.getLong("startTime"));
      } else {
         timePoint = null;
      }

      this.startTime = timePoint;
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.orderId);
      out.writeInt(this.service.id);
      out.writeInt(this.type.id);
      out.writeInt(this.state.id);
      out.writeString(this.startAddress);
      if (out.writeBoolean(this.exitAddress != null)) {
         out.writeString(this.exitAddress);
      }

      if (out.writeBoolean(this.startTime != null)) {
         out.writeLong(this.startTime.millis);
      }

   }
}
