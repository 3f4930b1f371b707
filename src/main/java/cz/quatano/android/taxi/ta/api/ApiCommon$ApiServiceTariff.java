package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.ServiceType;

/**
 * Pairs a service with its start and ride tariffs. The enabled flag and both tariffs can be
 * changed after construction.
 */
public class ApiCommon$ApiServiceTariff extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiServiceTariffCreator();
   public boolean enabled;
   public final String name;
   public ApiCommon$ApiRideTariff rideTariff;
   public final ServiceType serviceType;
   public ApiCommon$ApiStartTariff startTariff;

   public ApiCommon$ApiServiceTariff(ServiceType serviceType, String name, ApiCommon$ApiStartTariff startTariff, ApiCommon$ApiRideTariff rideTariff) {
      this.serviceType = serviceType;
      this.name = name;
      // A tariff built directly always starts disabled.
      this.enabled = false;
      this.startTariff = startTariff;
      this.rideTariff = rideTariff;
   }

   /**
    * The start tariff is optional and flagged, while the ride tariff is always present. Read order
    * must match writeTo.
    */
   public ApiCommon$ApiServiceTariff(DataReader in) {
      this.serviceType = (ServiceType)ServiceType.LOOKUP.fromId(in.readInt());
      this.name = in.readString();
      this.enabled = in.readBoolean();
      ApiCommon$ApiStartTariff tariff;
      if (in.readBoolean()) {
         tariff = new ApiCommon$ApiStartTariff(in);
      } else {
         tariff = null;
      }

      this.startTariff = tariff;
      this.rideTariff = new ApiCommon$ApiRideTariff(in);
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.serviceType.id);
      out.writeString(this.name);
      out.writeBoolean(this.enabled);
      if (out.writeBoolean(this.startTariff != null)) {
         this.startTariff.writeTo(out, flags);
      }

      // rideTariff is written without a presence flag, so it must be non-null here.
      this.rideTariff.writeTo(out, flags);
   }
}
