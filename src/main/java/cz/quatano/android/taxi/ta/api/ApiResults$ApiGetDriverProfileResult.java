package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver profile result. The stream holds the base result, then params, then the profile, and the
 * profile only when the code is NoError.
 */
public class ApiResults$ApiGetDriverProfileResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ApiCommon$ApiDriverProfile profile;
    
    private final ApiParams$ApiGetDriverProfileParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverProfileResultCreator();

    public ApiResults$ApiGetDriverProfileResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetDriverProfileParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	profile = new ApiCommon$ApiDriverProfile(dataReader);
	    }
        else
        {
        	// Null on failure, so callers must check the code before using profile.
        	profile = null;
	    }
    }

    public ApiResults$ApiGetDriverProfileResult(ApiParams$ApiGetDriverProfileParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

        this.params = params;

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	profile = new ApiCommon$ApiDriverProfile(jsonObject.getJSONObject("result"));
	    }
        else
        {
        	profile = null;
	    }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
        	// On NoError both constructors assign a profile, so profile is non-null here.
        	profile.writeTo(dataWriter, i);
	    }
    }
}
