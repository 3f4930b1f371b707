package cz.quatano.android.taxi.lib.api;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.TaxiUtils;

/**
 * Basic implementation for server params
 */
public abstract class ApiBaseParams$ApiBeParam extends ApiBaseParams$ApiParam implements ApiBaseParams$IApiBeParam {

    /**
     * Render json-rpc used by backend services
     */
    protected static JSONObject wrapRpcRequest(final JSONObject inner, final String paramName) {
        // Builds a JSON-RPC 2.0 envelope around the param's JSON. The method name goes in the
        // body, not the URL.
        final JSONObject result = new JSONObject();
        try {
            Logger.debug("Executing: " + paramName + ": " + inner.toString());
            result.put("jsonrpc", "2.0");
            result.put("method", paramName);
            result.put("params", inner);
            // The id is always 1, including for every item of a batch.
            result.put("id", 1);
        } catch (final JSONException ex) {
            // never
            throw new RuntimeException(ex);
        }
        return result;
    }

    /**
     * Serialize link
     *
     * @param dest  Serialize dest
     * @param flags Serialize flags
     */
    @Override
    public void writeTo(final DataWriter dest, final int flags) {
        // no operation
    }

    /**
     * Obtain http reqiest for beapi
     */
    @Override
    public final HttpUriRequest toHttpRequest() {
        // All backend params post to the one shared API URL, which is why getUrl returns null.
        final HttpPost httpPost = new HttpPost(TaxiUtils.getApiUrl());
        httpPost.setHeader("Content-Type", "application/json");
        if (acceptsGzip()) {
            httpPost.setHeader("Accept-encoding", "gzip");
        }
        final String body = toJsonString();
        final StringEntity stringEntity;
        try {
            // UTF-8 support is guaranteed by Java, so this catch is not reached.
            stringEntity = new StringEntity(body, "UTF-8");
        } catch (final UnsupportedEncodingException ex) {
            // never thrown
            throw new RuntimeException();
        }
        stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
        httpPost.setEntity(stringEntity);
        return httpPost;
    }

    /**
     * Obtain url of be params - base is used
     */
    @Override
    public final String getUrl() {
        // Backend params have no per-request URL. toHttpRequest uses the shared API URL instead.
        return null;
    }

    @Override
    public final int getMethod() {
        return 3;
    }
}
