package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean outcome of ending a ride. Unlike most sibling results, the parameter is public.
 */
public class ApiResults$ApiEndRideResult extends ApiBaseResults$ApiBooleanResult
{
    public static final ResultCreator CREATOR = new ApiEndRideResultCreator();
    public final ApiParams$ApiEndRideParam param;

    public ApiResults$ApiEndRideResult(DataReader reader)
    {
        super(reader);
        // Read after the base fields, mirroring writeTo.
        param = new ApiParams$ApiEndRideParam(reader);
    }

    public ApiResults$ApiEndRideResult(ApiParams$ApiEndRideParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        // Logs the whole response at info level on every construction from JSON.
        Logger.info("ApiEndRideResult", (new StringBuilder()).append("json - ").append(json).toString());
        this.param = param;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
    }
}
