package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result listing start tariffs. tariffs is an immutable list on success and null for any other
 * status, so check status before using it.
 */
public class ApiResults$ApiGetAllStartTariffResult extends ApiBaseResults$ApiBeSingleResult
{
    public static final ResultCreator CREATOR = new ApiGetAllStartTariffResultCreator();
    private final ApiParams$ApiGetAllStartTariffParam param;
    public final ImmutableList tariffs;

    public ApiResults$ApiGetAllStartTariffResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiGetAllStartTariffParam(reader);
        if(status == ApiErrorCode.NoError)
        {
            // On success the stream holds an element count followed by that many tariffs, and
            // writeList must produce the same layout. A count of 0 gives an empty list, and a
            // negative count throws NegativeArraySizeException.
            ApiCommon$ApiStartTariff tariffArray[] = new ApiCommon$ApiStartTariff[reader.readInt()];
            for(int i = 0; i < tariffArray.length; i++)
                tariffArray[i] = new ApiCommon$ApiStartTariff(reader);

            tariffs = ImmutableList.copyOf(tariffArray);
        } else
        {
            tariffs = null;
        }
    }

    public ApiResults$ApiGetAllStartTariffResult(ApiParams$ApiGetAllStartTariffParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
        {
            // "result" must be an array whose elements are all objects, otherwise JSONException is
            // thrown.
            JSONArray jsonArray = json.getJSONArray("result");
            ApiCommon$ApiStartTariff tariffArray[] = new ApiCommon$ApiStartTariff[jsonArray.length()];
            for(int i = 0; i < tariffArray.length; i++)
                tariffArray[i] = new ApiCommon$ApiStartTariff(jsonArray.getJSONObject(i));

            tariffs = ImmutableList.copyOf(tariffArray);
        } else
        {
            tariffs = null;
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
        // Written only on success and after the parameter, matching what the reader constructor
        // expects.
        if(status == ApiErrorCode.NoError)
            writeList(writer, flags, tariffs);
    }
}
