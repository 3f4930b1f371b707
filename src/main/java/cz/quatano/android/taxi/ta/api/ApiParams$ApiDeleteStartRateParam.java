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
 * Delete given row from startRate table
 */
public class ApiParams$ApiDeleteStartRateParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
   /**
    * Id of the start-rate row to delete. It is final, so a token renewal creates a new param
    * rather than changing this one.
    */
   private final int startRateId;

   public ApiParams$ApiDeleteStartRateParam(String accessToken, int startRateId)
   {
      super(accessToken);
      this.startRateId = startRateId;
   }

   // region Overrides

   @Override
   public final String getParamName()
   {
      return "tariff_deleteStartRate";
   }

   /**
    * Shared by all three renewal overrides. The copy keeps startRateId, and only the access token
    * is new.
    */
   private ApiParams$ApiDeleteStartRateParam withAccessToken(String accessToken)
   {
      return new ApiParams$ApiDeleteStartRateParam(accessToken, startRateId);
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
      return new ApiResults$ApiDeleteStartRateResult(this, json);
   }

   @Override
   public final JSONObject toJson()
   {
      try
      {
         // super adds the base fields first, and startRateId then goes under the key
         // "startRateId".
         JSONObject json = super.toJson();
         json.put("startRateId", startRateId);
         return json;
      }
      catch (JSONException e)
      {
         // The JSONException is turned into an unchecked RuntimeException with the cause kept, so
         // toJson declares no checked exception.
         throw new RuntimeException(e);
      }
   }

   // endregion

   // region Serializable

   public ApiParams$ApiDeleteStartRateParam(DataReader reader)
   {
      // Base fields are read first, then startRateId, exactly mirroring writeTo. Reordering either
      // side corrupts the read.
      super(reader);
      startRateId = reader.readInt();
   }

   @Override
   public final void writeTo(DataWriter writer, int flags)
   {
      super.writeTo(writer, flags);
      writer.writeInt(startRateId);
   }

   public static final ResultCreator CREATOR = new DeleteStartRateParamCreator();
   // endregion
}
