package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean outcome of deleting a ride rate, paired with the parameter that produced it.
 */
public class ApiResults$ApiDeleteRideRateResult extends ApiBaseResults$ApiBooleanResult
{
    public static final ResultCreator CREATOR = new ApiDeleteRideRateResultCreator();
    private final ApiParams$ApiDeleteRideRateParam param;

    public ApiResults$ApiDeleteRideRateResult(DataReader reader)
    {
        super(reader);
        // Read after the base fields, mirroring writeTo, so both sides must change together.
        param = new ApiParams$ApiDeleteRideRateParam(reader);
    }

    public ApiResults$ApiDeleteRideRateResult(ApiParams$ApiDeleteRideRateParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
    }
}
