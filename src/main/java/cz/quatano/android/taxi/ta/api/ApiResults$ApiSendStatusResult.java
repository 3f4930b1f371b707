package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save ride status
 */
public class ApiResults$ApiSendStatusResult extends ApiBaseResults$ApiBooleanResult {

    public static final ResultCreator CREATOR = new ApiSendStatusResultCreator();

    public final ApiParams$ApiSendStatusParam params;

    public ApiResults$ApiSendStatusResult(DataReader in) {
        // Base fields are read first, then params, the same order writeTo writes them.
        super(in);
        params = new ApiParams$ApiSendStatusParam(in);
    }

    public ApiResults$ApiSendStatusResult(ApiParams$ApiSendStatusParam request, JSONObject json) throws JSONException {
        super(json);
        // The whole reply is logged before params is set, whatever the status.
        Logger.log("ApiSendStatusResult", "json - " + json);
        params = request;
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
    }
}
