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
 * Delete given car
 */
public class ApiParams$ApiDeleteCarParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Id of the car to delete. It is final, so a token renewal builds a new instance and leaves
    * this one unchanged.
    */
   private final int carId;

   public ApiParams$ApiDeleteCarParam(String accessToken, int carId)
   {
      super(accessToken);
      this.carId = carId;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "car_deleteCar";
   }

   /**
    * All three token-renewal overrides below use this. Each returns a fresh copy with the same
    * carId, and only the access token differs.
    */
   private ApiParams$ApiDeleteCarParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiDeleteCarParam(accessToken, carId);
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
      return new ApiResults$ApiDeleteCarResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         // The base fields from super come first, and carId is then added under the key "carId".
         JSONObject json = super.toJson();
         json.put("carId", carId);
         return json;
      }
      catch (JSONException e)
      {
         // The JSONException is wrapped so that callers of toJson need not handle a checked
         // exception.
         throw new RuntimeException(e);
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiDeleteCarParam(DataReader reader)
   {
      // Read order must mirror writeTo: base fields first, then carId. Changing the order on only
      // one side breaks the stream.
      super(reader);
      carId = reader.readInt();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      writer.writeInt(carId);
   }

   public static final ResultCreator CREATOR = new DeleteCarParamCreator();
   // endregion
}
