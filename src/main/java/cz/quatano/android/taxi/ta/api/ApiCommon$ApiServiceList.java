package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.ServiceType;

import java.util.EnumSet;

import org.json.JSONObject;

/**
 * Flags for which services are offered. The stream holds eight booleans in a fixed order.
 */
public class ApiCommon$ApiServiceList extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiServiceListCreator();
   public final boolean babyTaxi;
   public final boolean contractual;
   public final boolean courier;
   public final boolean drinkService;
   public final boolean mover;
   public final boolean pickCar;
   public final boolean taxi;
   public final boolean towing;

   /**
    * Read order must match writeTo exactly, since the booleans carry no names.
    */
   public ApiCommon$ApiServiceList(DataReader in) {
      this.taxi = in.readBoolean();
      this.babyTaxi = in.readBoolean();
      this.drinkService = in.readBoolean();
      this.courier = in.readBoolean();
      this.mover = in.readBoolean();
      this.towing = in.readBoolean();
      this.pickCar = in.readBoolean();
      this.contractual = in.readBoolean();
   }

   /**
    * The object must contain a "ServiceList" object. Each missing flag inside it reads as false.
    */
   public ApiCommon$ApiServiceList(JSONObject json) {
      JSONObject serviceList = json.optJSONObject("ServiceList");
      this.taxi = serviceList.optBoolean("taxi");
      this.babyTaxi = serviceList.optBoolean("babyTaxi");
      this.drinkService = serviceList.optBoolean("drinkService");
      this.courier = serviceList.optBoolean("courier");
      // The JSON key names differ from the field names, so renaming a field does not change its
      // key.
      this.mover = serviceList.optBoolean("remover");
      this.towing = serviceList.optBoolean("towTruck");
      this.pickCar = serviceList.optBoolean("remvehicleTransportover");
      this.contractual = serviceList.optBoolean("contractTransport");
   }

   /**
    * Builds a new EnumSet on each call, with one entry per true flag. It is empty when no flag is
    * set.
    */
   public final EnumSet getServices() {
      EnumSet services = EnumSet.noneOf(ServiceType.class);
      if (this.taxi) {
         services.add(ServiceType.SERVICE_TAXI);
      }

      if (this.babyTaxi) {
         services.add(ServiceType.SERVICE_CHILD);
      }

      if (this.drinkService) {
         services.add(ServiceType.SERVICE_DRINK);
      }

      if (this.courier) {
         services.add(ServiceType.SERVICE_COURIER);
      }

      if (this.mover) {
         services.add(ServiceType.SERVICE_MOVER);
      }

      if (this.towing) {
         services.add(ServiceType.SERVICE_TOWING);
      }

      if (this.pickCar) {
         services.add(ServiceType.SERVICE_PICK_CAR);
      }

      if (this.contractual) {
         services.add(ServiceType.SERVICE_CONTRACTUAL);
      }

      return services;
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeBoolean(this.taxi);
      out.writeBoolean(this.babyTaxi);
      out.writeBoolean(this.drinkService);
      out.writeBoolean(this.courier);
      out.writeBoolean(this.mover);
      out.writeBoolean(this.towing);
      out.writeBoolean(this.pickCar);
      out.writeBoolean(this.contractual);
   }
}
