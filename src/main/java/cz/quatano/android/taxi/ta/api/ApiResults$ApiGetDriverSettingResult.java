package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver settings. The stream holds the base result, then params, then the setting only on
 * NoError.
 */
public class ApiResults$ApiGetDriverSettingResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ApiCommon$ApiDriverSetting setting;

    private final ApiParams$ApiGetDriverSettingParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverSettingResultCreator();

    public ApiResults$ApiGetDriverSettingResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetDriverSettingParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	setting = new ApiCommon$ApiDriverSetting(dataReader);
	    }
        else
        {
        	setting = null;
	    }
    }

    public ApiResults$ApiGetDriverSettingResult(ApiParams$ApiGetDriverSettingParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

        this.params = params;

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	// Logs the raw response, and only when the call succeeded.
        	Logger.log("ApiGetDriverSettingResult", "json = " + jsonObject);
        	setting = new ApiCommon$ApiDriverSetting(jsonObject.getJSONObject("result"));
	    }
        else
        {
        	// Null on failure. writeTo skips it under the same condition.
        	setting = null;
	    }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	setting.writeTo(dataWriter, i);
	    }
    }
}
