package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send reject reason
 */
public class ApiResults$ApiSendRejectReasonResult extends ApiBaseResults$ApiBooleanResult {
    public static final ResultCreator CREATOR = new ApiSendRejectReasonResultCreator();

    private final ApiParams$ApiSendRejectReasonParam params;

    public ApiResults$ApiSendRejectReasonResult(final DataReader in) {
        // Base fields are read first, then params, the same order writeTo writes them.
        super(in);
        params = new ApiParams$ApiSendRejectReasonParam(in);
    }

    public ApiResults$ApiSendRejectReasonResult(ApiParams$ApiSendRejectReasonParam request, JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // params is the request passed in; nothing beyond the base fields is parsed from the
        // reply.
        params = request;
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
    }
}
