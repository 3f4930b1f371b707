package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of creating a car. carId is the new id on success and 0 for any other status.
 */
public class ApiResults$ApiCreateCarResult extends ApiBaseResults$ApiBeSingleResult
{
    public static final ResultCreator CREATOR = new ApiCreateCarResultCreator();
    private final ApiParams$ApiCreateCarParam param;
    private final int carId;

    public ApiResults$ApiCreateCarResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiCreateCarParam(reader);
        // carId is in the stream only on success, because writeTo writes it under the same
        // condition.
        if(status == ApiErrorCode.NoError)
            carId = reader.readInt();
        else
            carId = 0;
    }

    public ApiResults$ApiCreateCarResult(ApiParams$ApiCreateCarParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
            carId = Integer.parseInt(json.getJSONObject("result").getString("carId"));
        else
            carId = 0;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
        // Written last, after the parameter, which is where the reader constructor expects it.
        if(status == ApiErrorCode.NoError)
            writer.writeInt(carId);
    }
}
