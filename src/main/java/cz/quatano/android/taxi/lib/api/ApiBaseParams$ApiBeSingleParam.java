package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic implementation for single server params
 */
public abstract class ApiBaseParams$ApiBeSingleParam extends ApiBaseParams$ApiBeParam
        implements ApiBaseParams$IApiBeSingleParam {

    /**
     * Internal result parser
     */
    private ApiBaseResults$IApiBeResult parseResult(
            final Application application, final Object parsedBody) {
        // A null body, as returned by parseResponse on any failure, reaches createResult as null.
        try {
            return createResult(application, parsedBody == null
                    ? null : (JSONObject) parsedBody);
        } catch (final JSONException e) {
            // On a JSONException the result is built again from an object mapping the ParseError
            // name to the stack trace. Only a failure at that point escapes, as a
            // RuntimeException.
            try {
                final JSONObject errorJson = new JSONObject();
                errorJson.put(ApiErrorCode.ParseError.name(), Log.getStackTraceString(e));
                return createResult(application, errorJson);
            } catch (final JSONException je) {
                throw new RuntimeException(je);
            }
        }
    }

    /**
     * Factory
     */
    @Override
    public final ApiBaseResults$IApiResult toResult(
            final Application application, final Object parsedBody) {
        return parseResult(application, parsedBody);
    }

    /**
     * Parse body
     */
    @Override
    protected final Object parseBody(final String body) throws JSONException {
        return new JSONObject(body);
    }

    /**
     * Serialize
     */
    @Override
    public void writeTo(final DataWriter dest, final int flags) {
        super.writeTo(dest, flags);
    }

    /**
     * Obtain json request body
     */
    @Override
    public final String toJsonString() {
        final JSONObject jsonType = toJson();
        return wrapRpcRequest(jsonType, getParamName()).toString();
    }

    @Override
    public boolean acceptsGzip() {
        // Single backend requests do not ask for gzip. Batches do.
        return false;
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
