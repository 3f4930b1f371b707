package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the all-zones call. It is built either from the server's JSON or from a DataReader
 * stream made by writeTo, so the stream constructor must read fields in the same order writeTo
 * writes them.
 */
public class ApiResults$ApiGetAllZonesResult extends ApiBaseResults$ApiBeSingleResult
{
    /**
     * Null when the call failed. An empty list when it succeeded with no zones.
     */
    public final ImmutableList zones;
    
    private final ApiParams$ApiGetAllZoneParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetAllZonesResultCreator();

    public ApiResults$ApiGetAllZonesResult(cz.quatano.android.taxi.lib.api.DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetAllZoneParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // The element count comes first in the stream, then each zone in turn.
            int size = dataReader.readInt();
	        ApiCommon$ApiGetAllZones[] zones$ = new ApiCommon$ApiGetAllZones[size];
	        for (int i = 0; i < zones$.length; i++) {
                zones$[i] = new ApiCommon$ApiGetAllZones(dataReader);
            }
            zones = ImmutableList.copyOf(zones$);
        }
        else
        {
            zones = null;
        }
    }

    public ApiResults$ApiGetAllZonesResult(ApiParams$ApiGetAllZoneParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

        this.params = params;
        

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // getJSONArray throws JSONException when "result" is absent or is not an array.
            JSONArray resultObject = jsonObject.getJSONArray("result");
        	ApiCommon$ApiGetAllZones[] zones$ = new ApiCommon$ApiGetAllZones[resultObject.length()];
	    	for (int i = 0; i < zones$.length; ++i) {
                zones$[i] = new ApiCommon$ApiGetAllZones(resultObject.getJSONObject(i));
            }
	    	zones = ImmutableList.copyOf(zones$);
        }
        else
        {
            zones = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);

        params.writeTo(dataWriter, i);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            writeList(dataWriter, i, zones);
        }
    }
}
