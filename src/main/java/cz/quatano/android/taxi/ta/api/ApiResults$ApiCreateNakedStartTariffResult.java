package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of creating a naked start tariff. startTariffId is the new id on success and 0
 * otherwise.
 */
public class ApiResults$ApiCreateNakedStartTariffResult extends ApiBaseResults$ApiBeSingleResult
{
    public static final ResultCreator CREATOR = new ApiCreateNakedStartTariffResultCreator();
    private final ApiParams$ApiCreateNakedStartTariffParam param;
    public final int startTariffId;

    public ApiResults$ApiCreateNakedStartTariffResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiCreateNakedStartTariffParam(reader);
        // The id is in the stream only for a NoError status, so super(reader) must already have
        // read the status.
        if(status == ApiErrorCode.NoError)
            startTariffId = reader.readInt();
        else
            startTariffId = 0;
    }

    public ApiResults$ApiCreateNakedStartTariffResult(ApiParams$ApiCreateNakedStartTariffParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
            startTariffId = Integer.parseInt(json.getJSONObject("result").getString("startTariffId"));
        else
            startTariffId = 0;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        if(status == ApiErrorCode.NoError)
            writer.writeInt(startTariffId);
        param.writeTo(writer, flags);
    }
}
