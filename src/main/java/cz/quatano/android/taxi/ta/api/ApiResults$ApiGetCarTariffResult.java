package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tariffs returned for a car. The stream holds the base result, then params, then a counted tariff
 * list, and the list only on NoError.
 */
public class ApiResults$ApiGetCarTariffResult extends ApiBaseResults$ApiBeSingleResult
{
    /**
     * Private and not read elsewhere in this class. Null on failure, and possibly empty on
     * success.
     */
    private final ImmutableList tariffs;
    
    private final ApiParams$ApiGetTariffParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetCarTariffResultCreator();

    public ApiResults$ApiGetCarTariffResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetTariffParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	// The count must be non-negative. A negative value makes the array allocation throw
        	// NegativeArraySizeException.
        	int size = dataReader.readInt();
            ApiCommon$ApiCarTariff[] tariffs$ = new ApiCommon$ApiCarTariff[size];
            for (int i = 0; i < tariffs$.length; i++)
            {
            	tariffs$[i] = new ApiCommon$ApiCarTariff(dataReader);
            }
            tariffs = ImmutableList.copyOf(tariffs$);
        }
        else
        {
            tariffs = null;
        }
    }

    public ApiResults$ApiGetCarTariffResult(ApiParams$ApiGetTariffParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
        this.params = params;        
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            JSONArray resultObject = jsonObject.getJSONArray("result");
            ApiCommon$ApiCarTariff[] tariffs$ = new ApiCommon$ApiCarTariff[resultObject.length()];
            for (int i = 0; i < tariffs$.length; i++)
            {
            	// Each array element must be a JSON object, or getJSONObject throws.
            	tariffs$[i] = new ApiCommon$ApiCarTariff(resultObject.getJSONObject(i));
            }
            tariffs = ImmutableList.copyOf(tariffs$);
        }
        else
        {
            tariffs = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            writeList(dataWriter, i, tariffs);
        }
    }
}
