package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean outcome of cancelling an order, paired with the parameter that produced it.
 */
public class ApiResults$ApiCancelOrderTAResult extends ApiBaseResults$ApiBooleanResult
{
    public static final ResultCreator CREATOR = new ApiCancelOrderTAResultCreator();
    private final ApiParams$ApiCancelOrderTAParam param;

    public ApiResults$ApiCancelOrderTAResult(DataReader reader)
    {
        super(reader);
        // Base fields come first and the parameter second, mirroring writeTo, so reordering one
        // side breaks the other.
        param = new ApiParams$ApiCancelOrderTAParam(reader);
    }

    public ApiResults$ApiCancelOrderTAResult(ApiParams$ApiCancelOrderTAParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        // Stored as given, not copied. The JSON supplies only the base status.
        this.param = param;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
    }
}
