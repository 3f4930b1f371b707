package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Basic interface for all params
 */
public interface ApiBaseParams$IApiParam extends ApiBase$IApiParcelable {
    /**
     * Obtain result from string parsed response.
     */
    public ApiBaseResults$IApiResult toResult(
            final Application application, final Object parsedResponse);

    /**
     * Parses http response
     *
     * @param response http response
     * @param baos     response body bytes
     * @return parsed body, or null on error
     */
    public Object parseResponse(final HttpResponse response,
                                final ByteArrayOutputStream baos);

    /**
     * Server must accept gzip if it should be used
     */
    public boolean acceptsGzip();

    /**
     * Obtain http request from param
     */
    public HttpUriRequest toHttpRequest();

    /**
     * @return obtain url
     */
    public String getUrl();

    /**
     * @return obtain method
     */
    public int getMethod();

}
