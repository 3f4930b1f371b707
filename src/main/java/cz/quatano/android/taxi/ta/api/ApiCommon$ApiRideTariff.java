package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideRate;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named ride tariff holding an immutable list of ride rates.
 */
public class ApiCommon$ApiRideTariff extends ApiBase$ApiParcelable {
   public static final String rideRateClassName = ApiBaseCommon$ApiRideRate.class.getSimpleName();
   public static final ResultCreator CREATOR = new ApiRideTariffCreator();
   public final ImmutableList rates;
   public final String name;
   public final int tariffId;

   /**
    * The stream holds a count followed by that many rates. writeParcelableList in writeTo must
    * produce this same layout.
    */
   public ApiCommon$ApiRideTariff(DataReader in) {
      this.tariffId = in.readInt();
      this.name = in.readString();
      // A count of 0 gives an empty list. The count is used directly as the array size.
      ApiBaseCommon$ApiRideRate[] rideRates = new ApiBaseCommon$ApiRideRate[in.readInt()];

      for(int index = 0; index < rideRates.length; ++index) {
         rideRates[index] = new ApiBaseCommon$ApiRideRate(in);
      }

      this.rates = ImmutableList.copyOf(rideRates);
   }

   public ApiCommon$ApiRideTariff(JSONObject json) throws JSONException {
      this.tariffId = json.getInt("rideTariffId");
      this.name = json.getString("name");
      // "rideRate" must be present as an array; an empty array gives an empty list.
      JSONArray rateArray = json.getJSONArray("rideRate");
      ApiBaseCommon$ApiRideRate[] rideRates = new ApiBaseCommon$ApiRideRate[rateArray.length()];

      for(int index = 0; index < rideRates.length; ++index) {
         rideRates[index] = new ApiBaseCommon$ApiRideRate(rateArray.getJSONObject(index));
      }

      this.rates = ImmutableList.copyOf(rideRates);
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.tariffId);
      out.writeString(this.name);
      this.writeParcelableList(out, flags, this.rates);
   }
}
