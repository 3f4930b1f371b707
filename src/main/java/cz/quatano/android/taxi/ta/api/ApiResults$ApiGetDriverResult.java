package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver details. Reading and writing must agree: base result, then params, then the driver only
 * on NoError.
 */
public class ApiResults$ApiGetDriverResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ApiCommon$ApiDriverTA driver;

    private final ApiParams$ApiGetDriverParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverResultCreator();

    public ApiResults$ApiGetDriverResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetDriverParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	driver = new ApiCommon$ApiDriverTA(dataReader);
	    }
        else
        {
        	// Null whenever the code is not NoError.
        	driver = null;
	    }
    }

    public ApiResults$ApiGetDriverResult(ApiParams$ApiGetDriverParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

        this.params = params;

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	// A missing or non-object "result" throws JSONException, even when the code reports
        	// success.
        	driver = new ApiCommon$ApiDriverTA(jsonObject.getJSONObject("result"));
	    }
        else
        {
        	driver = null;
	    }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	driver.writeTo(dataWriter, i);
	    }
    }
}
