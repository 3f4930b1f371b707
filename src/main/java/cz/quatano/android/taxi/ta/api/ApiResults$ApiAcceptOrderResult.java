package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean outcome of accepting an order, paired with the request parameter that produced it.
 */
public class ApiResults$ApiAcceptOrderResult extends ApiBaseResults$ApiBooleanResult
{
    public static final ResultCreator CREATOR = new ApiAcceptOrderResultCreator();
    public final ApiParams$ApiAcceptOrderParam param;

    public ApiResults$ApiAcceptOrderResult(DataReader reader)
    {
        super(reader);
        // Read after the base fields because writeTo writes them in that order, so both sides must
        // change together.
        param = new ApiParams$ApiAcceptOrderParam(reader);
    }

    public ApiResults$ApiAcceptOrderResult(ApiParams$ApiAcceptOrderParam param, JSONObject json)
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
