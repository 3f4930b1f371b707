package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.ServiceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selected tariffs for one service. Equality and hash cover all three fields.
 */
public class ApiCommon$ApiServices extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiServicesCreator();
   public final ServiceType service;
   public final int tariffRideId;
   public final int tariffStartId;

   public ApiCommon$ApiServices(ServiceType service, int tariffRideId, int tariffStartId) {
      this.service = service;
      this.tariffRideId = tariffRideId;
      this.tariffStartId = tariffStartId;
   }

   public ApiCommon$ApiServices(DataReader in) {
      this.service = (ServiceType)ServiceType.LOOKUP.fromId(in.readInt());
      this.tariffRideId = in.readInt();
      this.tariffStartId = in.readInt();
   }

   public ApiCommon$ApiServices(JSONObject json) throws JSONException {
      this.service = (ServiceType)ServiceType.LOOKUP.fromId(json.getInt("serviceId"));
      this.tariffRideId = json.getInt("tariffRideId");
      // A missing start tariff id reads as 0, and 0 then travels through the stream like any other
      // id.
      this.tariffStartId = json.optInt("tariffStartId", 0);
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.service.id);
      out.writeInt(this.tariffRideId);
      out.writeInt(this.tariffStartId);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof ApiCommon$ApiServices)) {
         return false;
      }

      ApiCommon$ApiServices services = (ApiCommon$ApiServices)other;
      // service is compared by reference, which matches ServiceType being used in an EnumSet.
      return this.service == services.service && this.tariffRideId == services.tariffRideId && this.tariffStartId == services.tariffStartId;
   }

   @Override
   public int hashCode() {
      // Uses the 17/31 scheme, with 527 = 17 * 31. Example: service id 1, ride 2, start 3 gives
      // (528 * 31 + 2) * 31 + 3 = 507473.
      return ((this.service.id + 527) * 31 + this.tariffRideId) * 31 + this.tariffStartId;
   }
}
