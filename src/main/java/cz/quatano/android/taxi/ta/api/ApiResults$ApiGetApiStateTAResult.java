package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells whether the client needs an update and from which URL.
 */
public class ApiResults$ApiGetApiStateTAResult extends ApiBaseResults$ApiBeSingleResult
{
    public final boolean needsUpdate;
    public final String urlUpdate;
    
    private final ApiParams$ApiGetApiStateTAParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetApiStateTAResultCreator();

    public ApiResults$ApiGetApiStateTAResult(cz.quatano.android.taxi.lib.api.DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetApiStateTAParam(dataReader);

        // The payload is in the stream only on NoError, matching the condition in writeTo.
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            this.needsUpdate = dataReader.readBoolean();
            this.urlUpdate = dataReader.readString();
        }
        else
        {
            this.needsUpdate = false;
            // Set to an empty string rather than null, so urlUpdate is never null, even on
            // failure.
            this.urlUpdate = "";
        }
    }

    public ApiResults$ApiGetApiStateTAResult(ApiParams$ApiGetApiStateTAParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
        this.params = params;        
        
        Logger.log("ApiGetApiStateTAResult", "json = " + jsonObject);
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            JSONObject resultObject = jsonObject.getJSONObject("result");
        	// needsUpdate is required, and a missing key throws JSONException. urlUpdate is
        	// optional, and optString yields "" when it is absent.
        	needsUpdate = resultObject.getBoolean("needsUpdate");
        	urlUpdate = resultObject.optString("urlUpdate");
        }
        else
        {
        	needsUpdate = false;
        	urlUpdate = "";
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            dataWriter.writeBoolean(needsUpdate);
            dataWriter.writeString(urlUpdate);
        }
    }
}
