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
 * Delete given row from startTariff
 */
public class ApiParams$ApiDeleteStartTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Id of the start-tariff row to delete. It is final, so a renewed token means a new instance
    * with the same id.
    */
   private final int startTariffId;

   public ApiParams$ApiDeleteStartTariffParam(String accessToken, int startTariffId)
   {
      super(accessToken);
      this.startTariffId = startTariffId;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "tariff_deleteStartTariff";
   }

   /**
    * The three renewal overrides delegate here. Each returns a new param with the same
    * startTariffId and only the access token swapped.
    */
   private ApiParams$ApiDeleteStartTariffParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiDeleteStartTariffParam(accessToken, startTariffId);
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
      return new ApiResults$ApiDeleteStartTariffResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         // The base fields come from super, and startTariffId is then added under the key
         // "startTariffId".
         JSONObject json = super.toJson();
         json.put("startTariffId", startTariffId);
         return json;
      }
      catch (JSONException e)
      {
         // Wrapping the checked JSONException lets toJson be called without a throws clause.
         throw new RuntimeException(e);
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiDeleteStartTariffParam(DataReader reader)
   {
      // The order must match writeTo: base fields, then startTariffId. Changing only one side
      // misreads the data.
      super(reader);
      startTariffId = reader.readInt();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      writer.writeInt(startTariffId);
   }

   public static final ResultCreator CREATOR = new DeleteStartTariffParamCreator();
   // endregion
}
