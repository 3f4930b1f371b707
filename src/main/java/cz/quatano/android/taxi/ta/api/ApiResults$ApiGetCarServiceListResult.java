package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResults$ApiGetCarServiceListResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ApiCommon$ApiServiceList serviceList;
    
    private final ApiParams$ApiGetCarServiceListParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetCarServiceListResultCreator();

    /**
     * Key for storing this result in a Bundle. Its value is
     * "cz.quatano.android.taxi.ta.api.ApiResults$ApiGetCarServiceListResult.BUNDLE_KEY".
     */
    public static final String bundleKey = ApiResults$ApiGetCarServiceListResult.class.getName() + ".BUNDLE_KEY";

    public ApiResults$ApiGetCarServiceListResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetCarServiceListParam(dataReader);

        // On any other code the stream holds no service list, and the field stays null.
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            serviceList = new ApiCommon$ApiServiceList(dataReader);
        }
        else
        {
            serviceList = null;
        }
    }

    public ApiResults$ApiGetCarServiceListResult(ApiParams$ApiGetCarServiceListParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
        this.params = params;        
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
	        serviceList = new ApiCommon$ApiServiceList(jsonObject.getJSONObject("result"));
        }
        else
        {
            serviceList = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);
        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // Written only on NoError. Both constructors assign a non-null list in that case.
            serviceList.writeTo(dataWriter, i);
        }
    }
}
