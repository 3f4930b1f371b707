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
 * Delete Given rideTariff
 */
public class ApiParams$ApiDeleteRideTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Id of the ride tariff to delete. It is final, so a renewed token always yields a separate
    * instance.
    */
   private final int rideTariffId;

   public ApiParams$ApiDeleteRideTariffParam(String accessToken, int rideTariffId)
   {
      super(accessToken);
      this.rideTariffId = rideTariffId;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "tariff_deleteRideTariff";
   }

   /**
    * The three renewal overrides share this copy. It keeps rideTariffId and replaces only the
    * access token, so the original request is untouched.
    */
   private ApiParams$ApiDeleteRideTariffParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiDeleteRideTariffParam(accessToken, rideTariffId);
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
      return new ApiResults$ApiDeleteRideTariffResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         // The base fields come from super, and rideTariffId is then added under the key
         // "rideTariffId".
         JSONObject json = super.toJson();
         json.put("rideTariffId", rideTariffId);
         return json;
      }
      catch (JSONException e)
      {
         // The JSONException is wrapped in an unchecked RuntimeException with the cause kept.
         throw new RuntimeException(e);
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiDeleteRideTariffParam(DataReader reader)
   {
      // Must read in writeTo's order, base fields first and then rideTariffId. A mismatch shifts
      // every later value.
      super(reader);
      rideTariffId = reader.readInt();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      writer.writeInt(rideTariffId);
   }

   public static final ResultCreator CREATOR = new DeleteRideTariffParamCreator();
   // endregion
}
