package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batch param basic implementation
 */
public abstract class ApiBaseParams$ApiBeBatchParamBase extends ApiBaseParams$ApiBeParam
        implements ApiBaseParams$IApiBeBatchParamBase {

    private static final String TAG = ApiBaseParams$ApiBeBatchParamBase.class.getSimpleName();

    /**
     * Factory
     */
    @Override
    public final ApiBaseResults$IApiResult toResult(
            final Application application, final Object parsedBody) {
        // Batch responses are parsed as a JSON array (see parseBody). A null body passes the cast,
        // but any other non-array type makes it throw.
        return parseResult(application, (JSONArray) parsedBody);
    }

    /**
     * Internal result parser
     */
    private ApiBaseResults$IApiBeBatchResult parseResult(
            final Application application, final JSONArray response) {
        final ApiBaseResults$IApiBeBatchResult result;
        try {
            result = new ApiBaseResults$ApiBeBatchResult(this, response, application);
        } catch (final JSONException ex) {
            Log.e(TAG, "JSONException while creating result", ex);
            // A JSON error while building the result is logged and replaced by a result built from
            // the param alone, so it does not reach the caller.
            return ApiBaseResults$ApiBeBatchResult.create(this);
        }
        return result;
    }

    /**
     * Parse body
     */
    @Override
    protected final Object parseBody(final String body) throws JSONException {
        return new JSONArray(body);
    }

    /**
     * Serialize
     */
    @Override
    public final void writeTo(final DataWriter dest, final int flags) {
        // The batch reader constructor reads this back in the same order: the count, then each
        // item's class name and its own data.
        dest.writeInt(getItems().size());
        for (final ApiBaseParams$IApiBeSingleParam param : getItems()) {
            dest.writeString(param.getClass().getName());
            param.writeTo(dest, flags);
        }
    }

    /**
     * Obtain json request body
     */
    @Override
    public final String toJsonString() {
        final JSONArray jsonArray = new JSONArray();
        for (final ApiBaseParams$IApiBeSingleParam param : getItems()) {
            final JSONObject jsonType = param.toJson();
            // Each item gets its own JSON-RPC envelope, so the request body is an array of
            // envelopes in item order.
            jsonArray.put(ApiBaseParams$ApiBeParam.wrapRpcRequest(jsonType, param.getParamName()));
        }
        return jsonArray.toString();
    }

    @Override
    public final boolean acceptsGzip() {
        // Batch requests always ask for gzip. Single backend params do not.
        return true;
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
