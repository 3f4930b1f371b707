package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get start rate
 */
public class ApiResults$ApiGetStartRateResult extends ApiBaseResults$ApiBeSingleResult {

    public static final ResultCreator CREATOR = new ApiGetStartRateResultCreator();

    private final ApiParams$ApiGetStartRateParam params;
    private final ApiCommon$ApiStartRate startRate;

    /**
     * Reads base fields, then params, then startRate only on NoError; otherwise startRate is null.
     */
    public ApiResults$ApiGetStartRateResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiGetStartRateParam(in);
        if (status == ApiErrorCode.NoError) {
            startRate = new ApiCommon$ApiStartRate(in);
        } else {
            startRate = null;
        }
    }

    public ApiResults$ApiGetStartRateResult(ApiParams$ApiGetStartRateParam request, JSONObject json) throws JSONException {
        super(json);
        params = request;
        if (status == ApiErrorCode.NoError) {
            // On NoError a missing "result" object throws JSONException.
            JSONObject result = json.getJSONObject("result");
            startRate = new ApiCommon$ApiStartRate(result);
        } else {
            startRate = null;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        // Same guard as the reader constructor; startRate is set exactly when status is NoError.
        if (status == ApiErrorCode.NoError) {
            startRate.writeTo(out, flags);
        }
    }
}
