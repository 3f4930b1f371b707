package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver login to shift
 */
public class ApiResults$ApiLoginDriverToShiftResult extends ApiBaseResults$ApiBeSingleResult {
    public static final ResultCreator CREATOR = new ApiLoginDriverToShiftResultCreator();

    public final ApiParams$ApiLoginDriverToShiftParam params;

    /**
     * This result carries nothing beyond params: base fields first, then params, as writeTo writes
     * them.
     */
    public ApiResults$ApiLoginDriverToShiftResult(final DataReader in) {
        super(in);
        params = new ApiParams$ApiLoginDriverToShiftParam(in);
    }

    public ApiResults$ApiLoginDriverToShiftResult(ApiParams$ApiLoginDriverToShiftParam request, JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // params keeps the request only on NoError; on any error status it is null.
        if (status == ApiErrorCode.NoError) {
            params = request;
        } else {
            params = null;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        // Same order as the reader constructor: base fields, then params.
        super.writeTo(out, flags);
        params.writeTo(out, flags);
    }
}
