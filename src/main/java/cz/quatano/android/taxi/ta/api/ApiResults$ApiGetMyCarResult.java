package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the my-car call: a list of cars. The stream holds the base result, then params, then a
 * counted car list only on NoError.
 */
public class ApiResults$ApiGetMyCarResult extends ApiBaseResults$ApiBeSingleResult
{
    /**
     * Simple class name, which here is "ApiResults$ApiGetMyCarResult".
     */
    public static final String tag = ApiResults$ApiGetMyCarResult.class.getSimpleName();
    public final ImmutableList cars;
    
    private final ApiParams$ApiGetMyCarParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetMyCarResultCreator();

    public ApiResults$ApiGetMyCarResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetMyCarParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // The count is read before the cars, so writeTo must emit the list in that form.
            int size = dataReader.readInt();
            ApiCommon$ApiCar[] cars$ = new ApiCommon$ApiCar[size];
            for (int i = 0; i < cars$.length; i++)
            {
                cars$[i] = new ApiCommon$ApiCar(dataReader);
            }
            cars = ImmutableList.copyOf(cars$);
        }
        else
        {
            cars = null;
        }
    }

    public ApiResults$ApiGetMyCarResult(ApiParams$ApiGetMyCarParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
        this.params = params;   
        
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // "result" must be a JSON array here, and each element must be an object.
            JSONArray resultObject = jsonObject.getJSONArray("result");

            ApiCommon$ApiCar[] cars$ = new ApiCommon$ApiCar[resultObject.length()];
            for (int i = 0; i < cars$.length; i++)
            {
                cars$[i] = new ApiCommon$ApiCar(resultObject.getJSONObject(i));
            }
            // Empty when the server returned no cars. Null only when the call failed.
            cars = ImmutableList.copyOf(cars$);
        }
        else
        {
            cars = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            writeList(dataWriter, i, cars);
        }
    }
}
