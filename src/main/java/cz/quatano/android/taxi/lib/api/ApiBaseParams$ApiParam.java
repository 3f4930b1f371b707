package cz.quatano.android.taxi.lib.api;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.TaxiUtils;

/**
 * Basic implementation for all params
 */
public abstract class ApiBaseParams$ApiParam extends ApiBase$ApiParcelable implements ApiBaseParams$IApiParam {

    private static final String TAG = ApiBaseParams$ApiParam.class.getSimpleName();

    /**
     * To be implemented.
     *
     * @param body source http body
     * @return parsed body
     */
    protected abstract Object parseBody(final String body) throws JSONException;

    /**
     * Parses body of server http response. use parseBody to decode body
     */
    @Override
    public final Object parseResponse(final HttpResponse response,
                                      final ByteArrayOutputStream baos) {
        // The body bytes come in baos. The response supplies only the status line and headers. Any
        // failure, including a missing entity, returns null instead of throwing.
        try {
            final StatusLine statusLine = response.getStatusLine();
            final HttpEntity responseEntity = response.getEntity();
            if (responseEntity == null) {
                Logger.error("Invalid response from server: responseEntity == null, "
                        + statusLine.toString());
                throw new IOException("Invalid response from server: responseEntity == null, "
                        + statusLine.toString());
            }
            final Header contentEncoding = responseEntity.getContentEncoding();
            // this header may be not sent!!
            String contentCharSet = EntityUtils.getContentCharSet(responseEntity);
            // The charset found here is used both for plain bodies and for the gunzipped text.
            if (contentCharSet == null) {
                contentCharSet = "UTF-8";
            }
            final String content;
            // The body is decompressed only when the entity's Content-Encoding mentions gzip.
            // Otherwise the bytes are decoded directly.
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                Logger.debug("HttpResult gzipped");
                final byte[] compressed = baos.toByteArray();
                content = TaxiUtils.gunzipToString(compressed, contentCharSet);
            } else {
                content = baos.toString(contentCharSet);
            }
            return parseBody(content);
        } catch (final Exception ex) {
            // IO, charset and JSON errors all end here. Callers get null, which toResult passes on
            // to createResult.
            Log.e(TAG, "Error while decoding response", ex);
            return null;
        }
    }
}
