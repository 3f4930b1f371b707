package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic google param implementation
 */
public abstract class ApiBaseParams$ApiGoogleParam
        extends ApiBaseParams$ApiParam implements ApiBaseParams$IApiGoogleParam {

    /**
     * Internal result parser
     */
    private ApiBaseResults$IApiGoogleResult parseResult(
            final Application application, final Object parsedBody) {
        // A null body, as returned by parseResponse on any failure, reaches createResult as null.
        try {
            return createResult(application, parsedBody == null
                    ? null : (JSONObject) parsedBody);
        } catch (final JSONException e) {
            // On a JSONException the result is built again from a ParseError entry holding the
            // stack trace. Only a failure at that point escapes, as a RuntimeException.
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
     * Gzip is not requested by default
     */
    @Override
    public boolean acceptsGzip() {
        return false;
    }

    /**
     * Obtain http request for google
     */
    @Override
    public final HttpUriRequest toHttpRequest() {
        // Google params are GET requests. All input is in the query string built by buildUrl, and
        // there is no body.
        final HttpGet httpGet = new HttpGet(buildUrl());
        if (acceptsGzip()) {
            httpGet.setHeader("Accept-encoding", "gzip");
        }
        return httpGet;
    }

    /**
     * Url of the google request
     */
    @Override
    public final String getUrl() {
        // getUrl and toString both rebuild the URL on every call.
        return buildUrl();
    }

    @Override
    public final int getMethod() {
        return 2;
    }

    @Override
    public String toString() {
        return buildUrl();
    }
}
