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
 * Requests the API state for the given version
 */
public class ApiParams$ApiGetApiStateTAParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Version sent under the key "version". It is kept across token renewals.
    */
   private final int version;

   public ApiParams$ApiGetApiStateTAParam(String accessToken, int version)
   {
      super(accessToken);
      this.version = version;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "driver_getAPIStateTA";
   }

   /**
    * Both renewal methods delegate to copyWithAccessToken, which keeps version and replaces only
    * the access token.
    */
   @Override
   public final ApiBaseParams$IApiBeParamWtAccessToken renewAccessToken(String accessToken)
   {
      return copyWithAccessToken(accessToken);
   }

   @Override
   public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
   {
      return new ApiParams$ApiGetApiStateTAParam(accessToken, version);
   }

   @Override
   public final ApiBaseParams$IApiBeSingleParamWtAccessToken renewSingleAccessToken(String accessToken)
   {
      return copyWithAccessToken(accessToken);
   }

   @Override
   public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject json) throws JSONException
   {
      return new ApiResults$ApiGetApiStateTAResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         JSONObject json = super.toJson();
         json.put("version", version);
         return json;
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiGetApiStateTAParam(DataReader reader)
   {
      // version is read after the base fields, in the same order writeTo writes them. Both must
      // change together.
      super(reader);
      version = reader.readInt();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      writer.writeInt(version);
   }

   public static final ResultCreator CREATOR = new GetApiStateTAParamCreator();
   // endregion
}
