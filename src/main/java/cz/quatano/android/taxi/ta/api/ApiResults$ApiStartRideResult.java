package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start ride
 */
public class ApiResults$ApiStartRideResult extends ApiBaseResults$ApiBooleanResult {

    public static final ResultCreator CREATOR = new ApiStartRideResultCreator();

    public final ApiParams$ApiStartRideParam params;

    public ApiResults$ApiStartRideResult(DataReader in) {
        super(in);
        // Base fields are read first, then params, the same order writeTo writes them.
        params = new ApiParams$ApiStartRideParam(in);
    }

    public ApiResults$ApiStartRideResult(ApiParams$ApiStartRideParam request, JSONObject json) throws JSONException {
        super(json);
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
