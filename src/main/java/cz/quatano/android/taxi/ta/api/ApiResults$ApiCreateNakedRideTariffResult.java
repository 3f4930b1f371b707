package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of creating a naked ride tariff. rideTariffId is the new id on success and 0 otherwise.
 */
public class ApiResults$ApiCreateNakedRideTariffResult extends ApiBaseResults$ApiBeSingleResult
{
    public static final ResultCreator CREATOR = new ApiCreateNakedRideTariffResultCreator();
    private final ApiParams$ApiCreateNakedRideTariffParam param;
    public final int rideTariffId;

    public ApiResults$ApiCreateNakedRideTariffResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiCreateNakedRideTariffParam(reader);
        // The id is in the stream only for a NoError status, so super(reader) must already have
        // read the status.
        if(status == ApiErrorCode.NoError)
            rideTariffId = reader.readInt();
        else
            rideTariffId = 0;
    }

    public ApiResults$ApiCreateNakedRideTariffResult(ApiParams$ApiCreateNakedRideTariffParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
            rideTariffId = Integer.parseInt(json.getJSONObject("result").getString("rideTariffId"));
        else
            rideTariffId = 0;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        if(status == ApiErrorCode.NoError)
            writer.writeInt(rideTariffId);
        param.writeTo(writer, flags);
    }
}
