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
 * returns all zones from zone list
 */
public class ApiParams$ApiGetAllZoneParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Has no fields besides the access token, so its request body and serialized form come entirely
    * from the base class.
    */
   public ApiParams$ApiGetAllZoneParam(String accessToken)
   {
      super(accessToken);
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "zone_getAllZone";
   }

   /**
    * Static because there is nothing to copy. Each renewal override returns a new param holding
    * only the new token.
    */
   private static ApiParams$ApiGetAllZoneParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiGetAllZoneParam(accessToken);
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
      return new ApiResults$ApiGetAllZonesResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      // The base fields are the whole request.
      return super.toJson();
   }

   // endregion

   // region Serializable

   public ApiParams$ApiGetAllZoneParam(DataReader reader)
   {
      // Reads only the base fields, the same set writeTo writes.
      super(reader);
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
   }

   public static final ResultCreator CREATOR = new GetAllZoneParamCreator();
   // endregion
}
