package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of creating an order. orderId holds the new id on success and 0 otherwise.
 */
public class ApiResults$ApiCreateOrderTAResult extends ApiBaseResults$ApiBeSingleResult
{
    public static final ResultCreator CREATOR = new ApiCreateOrderTAResultCreator();
    private final ApiParams$ApiCreateOrderTAParam param;
    private final int orderId;

    public ApiResults$ApiCreateOrderTAResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiCreateOrderTAParam(reader);
        if(status == ApiErrorCode.NoError)
            orderId = reader.readInt();
        else
            orderId = 0;
    }

    public ApiResults$ApiCreateOrderTAResult(ApiParams$ApiCreateOrderTAParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
            orderId = json.getJSONObject("result").getInt("orderId");
        else
            orderId = 0;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
        // Written after the parameter, where the reader constructor reads it, and only on success.
        if(status == ApiErrorCode.NoError)
            writer.writeInt(orderId);
    }
}
