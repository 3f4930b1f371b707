package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideRate;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get ride rate
 */
public class ApiResults$ApiGetRideRateResult extends ApiBaseResults$ApiBeSingleResult {

    public static final ResultCreator CREATOR = new ApiGetRideRateResultCreator();

    private final ApiParams$ApiGetRideRateParam params;
    public final ApiBaseCommon$ApiRideRate rate;

    /**
     * Reads base fields, then params, then the rate only on NoError; on any error status rate
     * stays null.
     */
    public ApiResults$ApiGetRideRateResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiGetRideRateParam(in);
        if (status == ApiErrorCode.NoError) {
            rate = new ApiBaseCommon$ApiRideRate(in);
        } else {
            rate = null;
        }
    }

    public ApiResults$ApiGetRideRateResult(ApiParams$ApiGetRideRateParam request, JSONObject json) throws JSONException {
        super(json);
        params = request;
        if (status == ApiErrorCode.NoError) {
            // On NoError a missing "result" object throws JSONException rather than leaving rate
            // null.
            JSONObject result = json.getJSONObject("result");
            rate = new ApiBaseCommon$ApiRideRate(result);
        } else {
            rate = null;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        // rate is non-null exactly when status is NoError, so this guard matches the reader and
        // avoids a null rate.
        if (status == ApiErrorCode.NoError) {
            rate.writeTo(out, flags);
        }
    }
}
