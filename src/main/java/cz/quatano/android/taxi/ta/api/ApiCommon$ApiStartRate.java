package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start rate with public mutable fields. The stream layout is eight fixed-order fields with no
 * flags.
 */
public class ApiCommon$ApiStartRate extends ApiBase$ApiParcelable {
   public static final String startRateClassName = ApiCommon$ApiStartRate.class.getSimpleName();
   public static final ResultCreator CREATOR = new ApiStartRateCreator();
   public boolean corporate;
   public int deliveryRateFix;
   public int deliveryRateVariable;
   public String name;
   public int pickUpRate;
   public int startRateId;
   public int startZone;
   public int type;

   /**
    * Read order must match writeTo; name is written without a presence flag.
    */
   public ApiCommon$ApiStartRate(DataReader in) {
      this.startRateId = in.readInt();
      this.name = in.readString();
      this.type = in.readInt();
      this.startZone = in.readInt();
      this.pickUpRate = in.readInt();
      this.deliveryRateFix = in.readInt();
      this.deliveryRateVariable = in.readInt();
      this.corporate = in.readBoolean();
   }

   public ApiCommon$ApiStartRate(JSONObject json) throws JSONException {
      this.startRateId = json.getInt("startRateId");
      this.name = json.getString("name");
      this.type = json.getInt("type");
      this.startZone = json.getInt("startZone");
      // A null or missing rate leaves the field at 0, so 0 cannot be told apart from no rate once
      // it is serialized.
      if (!json.isNull("pickUpRate")) {
         this.pickUpRate = json.getInt("pickUpRate");
      }

      if (!json.isNull("deliveryRateFix")) {
         this.deliveryRateFix = json.getInt("deliveryRateFix");
      }

      if (!json.isNull("deliveryRateVariable")) {
         this.deliveryRateVariable = json.getInt("deliveryRateVariable");
      }

      // corporate is required and throws when absent, unlike the three optional rates.
      this.corporate = json.getBoolean("corporate");
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.startRateId);
      out.writeString(this.name);
      out.writeInt(this.type);
      out.writeInt(this.startZone);
      out.writeInt(this.pickUpRate);
      out.writeInt(this.deliveryRateFix);
      out.writeInt(this.deliveryRateVariable);
      out.writeBoolean(this.corporate);
   }
}
