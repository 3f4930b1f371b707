package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of creating a ride tariff. rideRateId holds the new id on success and 0 otherwise.
 */
public class ApiResults$ApiCreateRideTariffResult extends ApiBaseResults$ApiBeSingleResult
{
    public static final ResultCreator CREATOR = new ApiCreateRideTariffResultCreator();
    private final ApiParams$ApiCreateRideTariffParam param;
    private final int rideRateId;

    public ApiResults$ApiCreateRideTariffResult(DataReader reader)
    {
        super(reader);
        param = new ApiParams$ApiCreateRideTariffParam(reader);
        // The id is in the stream only for a NoError status, which super(reader) must already have
        // read.
        if(status == ApiErrorCode.NoError)
            rideRateId = reader.readInt();
        else
            rideRateId = 0;
    }

    public ApiResults$ApiCreateRideTariffResult(ApiParams$ApiCreateRideTariffParam param, JSONObject json)
        throws JSONException
    {
        super(json);
        this.param = param;
        if(status == ApiErrorCode.NoError)
            rideRateId = Integer.parseInt(json.getJSONObject("result").getString("rideRateId"));
        else
            rideRateId = 0;
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        if(status == ApiErrorCode.NoError)
            writer.writeInt(rideRateId);
        param.writeTo(writer, flags);
    }
}
