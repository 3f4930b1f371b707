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
 * Provide all RideTariffs
 */
public class ApiParams$ApiGetAllRideTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Carries nothing but the access token, so its JSON body and serialized form are exactly those
    * of the base class.
    */
   public ApiParams$ApiGetAllRideTariffParam(String accessToken)
   {
      super(accessToken);
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "tariff_getAllRideTariff";
   }

   /**
    * Static because the instance holds no fields to copy. Renewing the token just builds a new
    * param with the new token.
    */
   private static ApiParams$ApiGetAllRideTariffParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiGetAllRideTariffParam(accessToken);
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
      return new ApiResults$ApiGetAllRideTariffResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      // Nothing is added beyond the base fields.
      return super.toJson();
   }

   // endregion

   // region Serializable

   public ApiParams$ApiGetAllRideTariffParam(DataReader reader)
   {
      // Nothing beyond the base fields is read, matching writeTo, which writes nothing more.
      super(reader);
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
   }

   public static final ResultCreator CREATOR = new GetAllRideTariffParamCreator();
   // endregion
}
