package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean outcome of cancelling an SOS, paired with the parameter that produced it.
 */
public class ApiResults$ApiCancelSOSResult extends ApiBaseResults$ApiBooleanResult
{
    public static final ResultCreator CREATOR = new ApiCancelSOSResultCreator();
    private final ApiParams$ApiCancelSOSParam param;

    public ApiResults$ApiCancelSOSResult(DataReader reader)
    {
        super(reader);
        // Must stay after super(reader), because writeTo emits the base fields before the
        // parameter.
        param = new ApiParams$ApiCancelSOSParam(reader);
    }

    public ApiResults$ApiCancelSOSResult(ApiParams$ApiCancelSOSParam param, JSONObject json)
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
