package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send voucher
 */
public class ApiResults$ApiSendVoucherResult extends ApiBaseResults$ApiBooleanResult {

    public static final ResultCreator CREATOR = new ApiSendVoucherResultCreator();

    private final ApiParams$ApiSendVoucherParam params;

    public ApiResults$ApiSendVoucherResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiSendVoucherParam(in);
    }

    public ApiResults$ApiSendVoucherResult(ApiParams$ApiSendVoucherParam request, JSONObject json) throws JSONException {
        // params is the request passed in; nothing beyond the base fields is parsed from the
        // reply.
        super(json);
        params = request;
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        // Base fields, then params, the order the reader constructor reads them.
        super.writeTo(out, flags);
        params.writeTo(out, flags);
    }
}
