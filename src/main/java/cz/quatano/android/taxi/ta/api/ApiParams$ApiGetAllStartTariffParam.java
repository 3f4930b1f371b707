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
 * Provide all StartTariffs
 */
public class ApiParams$ApiGetAllStartTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Holds only the access token, so its JSON and its serialized data are entirely those of the
    * base class.
    */
   public ApiParams$ApiGetAllStartTariffParam(String accessToken)
   {
      super(accessToken);
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "tariff_getAllStartTariff";
   }

   /**
    * Static because there is no instance state to carry over. All three renewal overrides simply
    * build a new param with the new token.
    */
   private static ApiParams$ApiGetAllStartTariffParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiGetAllStartTariffParam(accessToken);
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
      return new ApiResults$ApiGetAllStartTariffResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      // Sends the base fields only.
      return super.toJson();
   }

   // endregion

   // region Serializable

   public ApiParams$ApiGetAllStartTariffParam(DataReader reader)
   {
      // Only the base fields are read, matching writeTo, which adds nothing of its own.
      super(reader);
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
   }

   public static final ResultCreator CREATOR = new GetAllStartTariffParamCreator();
   // endregion
}
