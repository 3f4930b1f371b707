package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delete given rideRate
 */
public class ApiParams$ApiDeleteRideRateParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Id of the ride rate to delete. It is final, so renewing the token produces a new param
    * instead of changing this one.
    */
   private final int rideRateId;

   public ApiParams$ApiDeleteRideRateParam(String accessToken, int rideRateId)
   {
      super(accessToken);
      this.rideRateId = rideRateId;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "tariff_deleteRideRate";
   }

   /**
    * All three renewal overrides delegate here. Each gets a new instance that keeps rideRateId and
    * carries only the new access token.
    */
   private ApiParams$ApiDeleteRideRateParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiDeleteRideRateParam(accessToken, rideRateId);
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
      return new ApiResults$ApiDeleteRideRateResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         // super supplies the base fields, and rideRateId is then added under the key
         // "rideRateId".
         JSONObject json = super.toJson();
         json.put("rideRateId", rideRateId);
         return json;
      }
      catch (JSONException e)
      {
         // Any JSONException is rethrown unchecked, so toJson declares no checked exception.
         throw new RuntimeException(e);
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiDeleteRideRateParam(DataReader reader)
   {
      // The base fields are read before rideRateId, in the same order writeTo writes them. Both
      // sides must change together.
      super(reader);
      rideRateId = reader.readInt();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      writer.writeInt(rideRateId);
   }

   public static final ResultCreator CREATOR = new DeleteRideRateParamCreator();
   // endregion
}
