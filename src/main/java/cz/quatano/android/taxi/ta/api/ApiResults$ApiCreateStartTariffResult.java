package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of creating a start tariff. startRateId holds the new id on success and 0 otherwise.
 */
public class ApiResults$ApiCreateStartTariffResult extends ApiBaseResults$ApiBeSingleResult
{
    private static final String tag = ApiResults$ApiCreateStartTariffResult.class.getSimpleName();
    public static final ResultCreator CREATOR = new ApiCreateStartTariffResultCreator();
    private final ApiParams$ApiCreateStartTariffParam param;
    private final int startRateId;

    public ApiResults$ApiCreateStartTariffResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiCreateStartTariffParam(reader);
        // The id is in the stream only for a NoError status, which super(reader) must already have
        // read.
        if(status == ApiErrorCode.NoError)
            startRateId = reader.readInt();
        else
            startRateId = 0;
    }

    public ApiResults$ApiCreateStartTariffResult(ApiParams$ApiCreateStartTariffParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
            startRateId = Integer.parseInt(json.getJSONObject("result").getString("startRateId"));
        else
            startRateId = 0;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        if(status == ApiErrorCode.NoError)
            writer.writeInt(startRateId);
        param.writeTo(writer, flags);
    }
}
