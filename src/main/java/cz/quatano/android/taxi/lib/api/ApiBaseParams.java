/*
 * Builds the request objects for two kinds of HTTP calls: JSON-RPC POSTs to the backend at
 * TaxiUtils.getApiUrl(), sent singly or as a batch array, and GET queries to Google Maps web
 * services whose whole request is the URL. On the response side, ApiParam.parseResponse decodes
 * the body bytes (gunzipping when the entity says gzip) and passes the text to the subclass
 * parseBody, which yields a JSONObject or JSONArray; toResult then turns that parsed body into a
 * result through createResult or a batch result. Each param writes its fields with writeTo and is
 * rebuilt by a DataReader constructor, so each writeTo must keep the exact field order its reader
 * constructor reads. Access-token params can be cloned with a new token, and a batch requires
 * every item to carry the same token.
 */
package cz.quatano.android.taxi.lib.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import android.app.Application;
import android.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import java.io.UnsupportedEncodingException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import java.net.URLEncoder;
import org.apache.http.client.methods.HttpGet;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

/**
 * Holds only nested types; it has no fields or methods of its own.
 */
public final class ApiBaseParams {

    /**
     * Basic batach param implementation
     */
    public static class ApiBeBatchParam extends ApiBaseParams.ApiBeBatchParamBase
            implements ApiBaseParams.IApiBeBatchParam {

        // field
        private final ImmutableList<ApiBaseParams.IApiBeSingleParam> items;

        /**
         * Constructor
         *
         * @param reader Serialize reader
         */
        public ApiBeBatchParam(final DataReader reader) {
            // The string read before each item is the class name that ApiBeBatchParamBase.writeTo
            // wrote, and the factory uses it with the same reader to rebuild that item's fields;
            // the cast throws ClassCastException if the created param is not a single backend
            // param.
            final ParamFactory paramFactory = new ParamFactory();
            final Builder<ApiBaseParams.IApiBeSingleParam> builder = new Builder<>();
            // The count comes first in the stream, so a count of zero yields an empty, immutable
            // item list.
            final int size = reader.readInt();
            for (int i = 0; i < size; i++) {
                final ApiBaseParams.IApiBeSingleParam param
                        = (ApiBaseParams.IApiBeSingleParam) paramFactory.create(reader.readString(), reader);
                builder.add(param);
            }
            items = builder.build();
        }

        /**
         * Needed for serialization
         */
        public static final ApiCreator CREATOR
                = new BatchParamCreator();

        @Override
        public final ImmutableList<ApiBaseParams.IApiBeSingleParam> getItems() {
            return items;
        }
    }

    /**
     * Batch param basic implementation
     */
    public static abstract class ApiBeBatchParamBase extends ApiBaseParams.ApiBeParam
            implements ApiBaseParams.IApiBeBatchParamBase {

        /**
         * Log tag used when a batch response cannot be turned into a result.
         */
        private static final String TAG = ApiBaseParams.ApiBeBatchParamBase.class.getSimpleName();

        /**
         * Factory
         */
        @Override
        public final ApiBaseResults.IApiResult toResult(
                final Application application, final Object parsedBody) {
            // The parsed body comes from parseBody below, which returns a JSONArray for batches;
            // when parseResponse failed it is null, and the null is passed through unchanged.
            return parseResult(application, (JSONArray) parsedBody);
        }

        /**
         * Internal result parser
         */
        private ApiBaseResults.IApiBeBatchResult parseResult(
                final Application application, final JSONArray response) {
            final ApiBaseResults.IApiBeBatchResult result;
            // A JSONException while building the batch result is logged and replaced by
            // ApiBeBatchResult.create(this), so the caller gets a result object either way instead
            // of an exception.
            try {
                result = new ApiBaseResults.ApiBeBatchResult(this, response, application);
            } catch (final JSONException ex) {
                Log.e(TAG, "JSONException while creating result", ex);
                return ApiBaseResults.ApiBeBatchResult.create(this);
            }
            return result;
        }

        /**
         * Parse body
         */
        @Override
        protected final Object parseBody(final String body) throws JSONException {
            // Batch responses must be a JSON array; text that is not one throws JSONException,
            // which parseResponse catches and turns into a null body.
            return new JSONArray(body);
        }

        /**
         * Serialize
         */
        @Override
        public final void writeTo(final DataWriter dest, final int flags) {
            // Stream layout is an int count, then for each item its class name followed by
            // whatever that item's own writeTo emits; ApiBeBatchParam's reader constructor reads
            // back in exactly this order.
            dest.writeInt(getItems().size());
            for (final ApiBaseParams.IApiBeSingleParam param : getItems()) {
                dest.writeString(param.getClass().getName());
                param.writeTo(dest, flags);
            }
        }

        /**
         * Obtain json request body
         */
        @Override
        public final String toJsonString() {
            // Each item gets its own JSON-RPC envelope, so two items give an array like
            // [{"jsonrpc":"2.0","method":"a",...},{"jsonrpc":"2.0","method":"b",...}], and every
            // envelope carries id 1.
            final JSONArray jsonArray = new JSONArray();
            for (final ApiBaseParams.IApiBeSingleParam param : getItems()) {
                final JSONObject jsonType = param.toJson();
                jsonArray.put(ApiBaseParams.ApiBeParam.wrapRpcRequest(jsonType, param.getParamName()));
            }
            return jsonArray.toString();
        }

        @Override
        public final boolean acceptsGzip() {
            // Batches ask for gzip, while single backend params and Google params do not unless a
            // subclass overrides acceptsGzip.
            return true;
        }

        @Override
        public String toString() {
            // Because this goes through wrapRpcRequest, each call to toString also writes a debug
            // log line per item.
            return toJsonString();
        }
    }

    /**
     * Basic params implementation with batch access tokens
     */
    public static class ApiBeBatchParamWtAccessToken extends ApiBaseParams.ApiBeBatchParamBase
            implements ApiBaseParams.IApiBeBatchParamWtAccessToken {

        /**
         * Every item must report the same access token; the constructor checks this.
         */
        private final ImmutableList<ApiBaseParams.IApiBeSingleParamWtAccessToken> items;

        public ApiBeBatchParamWtAccessToken(
                final ImmutableList<ApiBaseParams.IApiBeSingleParamWtAccessToken> items) {
            // The list is stored as given; the checks below only throw and do not filter it.
            super();
            this.items = items;

            // check if access token is equals
            String accToken = items.get(0).getAccessToken();
            // The first item is compared with itself as well; any item whose token differs by
            // ObjectUtils.nullSafeEquals aborts construction with IllegalArgumentException.
            for (ApiBaseParams.IApiBeSingleParamWtAccessToken item : items) {
                if (!ObjectUtils.nullSafeEquals(accToken, item.getAccessToken())) {
                    throw new IllegalArgumentException("All access tokens must be the same");
                }
            }
        }

        @Override
        public final ImmutableList<ApiBaseParams.IApiBeSingleParamWtAccessToken> getItems() {
            return items;
        }

        /**
         * Clone with access token applied to all items
         *
         * @param accessToken new access token
         */
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            // Each item is cloned through withSingleAccessToken rather than changed in place, so
            // the original batch keeps its old tokens.
            final Builder<ApiBaseParams.IApiBeSingleParamWtAccessToken> builder = ImmutableList.builder();
            for (ApiBaseParams.IApiBeSingleParamWtAccessToken param : items) {
                builder.add(param.withSingleAccessToken(accessToken));
            }
            // The new batch's constructor reruns the same-token check on the clones.
            return new ApiBeBatchParamWtAccessToken(builder.build());
        }

        @Override
        public final String getAccessToken() {
            // Safe to read only the first item because the constructor rejected any batch whose
            // items carry different tokens.
            return items.get(0).getAccessToken();
        }
    }

    /**
     * Basic implementation for server params
     */
    public static abstract class ApiBeParam extends ApiBaseParams.ApiParam implements ApiBaseParams.IApiBeParam {

        /**
         * Render json-rpc used by backend services
         */
        protected static JSONObject wrapRpcRequest(final JSONObject inner, final String paramName) {
            // Produces {"jsonrpc":"2.0","method":paramName,"params":inner,"id":1}; the id is 1 for
            // every request, and each call logs the method name and params at debug level.
            final JSONObject result = new JSONObject();
            try {
                Logger.debug("Executing: " + paramName + ": " + inner.toString());
                result.put("jsonrpc", "2.0");
                result.put("method", paramName);
                result.put("params", inner);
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
            // Every backend param posts to the single URL from TaxiUtils.getApiUrl(); the method
            // to run travels inside the JSON body rather than in the URL.
            final HttpPost httpPost = new HttpPost(TaxiUtils.getApiUrl());
            httpPost.setHeader("Content-Type", "application/json");
            if (acceptsGzip()) {
                httpPost.setHeader("Accept-encoding", "gzip");
            }
            // The body is toJsonString(), which is one envelope for single params and a JSON array
            // of envelopes for batches, encoded as UTF-8.
            final String body = toJsonString();
            final StringEntity stringEntity;
            try {
                stringEntity = new StringEntity(body, "UTF-8");
            } catch (final java.nio.charset.UnsupportedCharsetException ex) {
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
            // Backend params have no per-request URL, so callers of getUrl get null here; the real
            // target is set in toHttpRequest.
            return null;
        }

        @Override
        public final int getMethod() {
            // Backend params report 3 here, while ApiGoogleParam reports 2, so callers can tell
            // the two kinds apart by this value.
            return 3;
        }
    }

    /**
     * Basic implementation for single server params
     */
    public static abstract class ApiBeSingleParam extends ApiBaseParams.ApiBeParam
            implements ApiBaseParams.IApiBeSingleParam {

        /**
         * Internal result parser
         */
        private ApiBaseResults.IApiBeResult parseResult(
                final Application application, final Object parsedBody) {
            // A null parsed body, which parseResponse returns on any error, is passed to
            // createResult as null rather than cast.
            try {
                return createResult(application, parsedBody == null
                        ? null : (JSONObject) parsedBody);
            } catch (final JSONException e) {
                // When createResult throws JSONException, it is called a second time with an
                // object whose only key is the ParseError constant's name and whose value is the
                // stack trace text, so the subclass builds an error result; a JSONException on
                // this second attempt becomes a RuntimeException.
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
        public final ApiBaseResults.IApiResult toResult(
                final Application application, final Object parsedBody) {
            return parseResult(application, parsedBody);
        }

        /**
         * Parse body
         */
        @Override
        protected final Object parseBody(final String body) throws JSONException {
            // Single backend responses must be a JSON object; anything else throws JSONException,
            // which parseResponse catches and turns into null.
            return new JSONObject(body);
        }

        /**
         * Serialize
         */
        @Override
        public void writeTo(final DataWriter dest, final int flags) {
            // The inherited writeTo writes nothing, so a subclass stores no fields unless it
            // overrides this.
            super.writeTo(dest, flags);
        }

        /**
         * Obtain json request body
         */
        @Override
        public final String toJsonString() {
            // For example, a param named "login" with toJson {"a":1} renders as
            // {"jsonrpc":"2.0","method":"login","params":{"a":1},"id":1}.
            final JSONObject jsonType = toJson();
            return wrapRpcRequest(jsonType, getParamName()).toString();
        }

        @Override
        public boolean acceptsGzip() {
            // Single backend params do not ask for gzip unless a subclass overrides this.
            return false;
        }

        @Override
        public String toString() {
            return toJsonString();
        }
    }

    /**
     * Basic params implementation with single access token
     */
    public static abstract class ApiBeSingleParamWtAccessToken extends ApiBaseParams.ApiBeSingleParam
            implements ApiBaseParams.IApiBeSingleParamWtAccessToken {

        /**
         * field
         */
        public final String accessToken;

        /**
         * @return the access token
         */
        @Override
        public final String getAccessToken() {
            // Returns the field unchanged, which may be null when built or read without a token.
            return accessToken;
        }

        /**
         * Constructor
         *
         * @param reader Serialize reader
         */
        public ApiBeSingleParamWtAccessToken(DataReader reader) {
            super();
            // Reads a presence flag first and the token string only when the flag is true,
            // mirroring writeTo below, so a null token survives a write and read round trip.
            this.accessToken = reader.readBoolean() ? reader.readString() : null;
        }

        /**
         * Constructor original
         *
         * @param accessToken access token
         */
        public ApiBeSingleParamWtAccessToken(String accessToken) {
            super();
            // Null is accepted; toJson then sends an empty string instead.
            this.accessToken = accessToken;
        }

        /**
         * Clone with access token. Used by library.
         */
        public abstract ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken);

        @Override
        public ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            // Both clone methods funnel into copyWithAccessToken and differ only in their declared
            // return type, which the batch class needs to rebuild its item list.
            return copyWithAccessToken(accessToken);
        }

        @Override
        public ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            // Called by ApiBeBatchParamWtAccessToken.withAccessToken for each item of a batch.
            return copyWithAccessToken(accessToken);
        }

        /**
         * Serialize into json.
         */
        @Override
        public JSONObject toJson() {
            // The resulting object has only the accessToken key, so subclasses that need more
            // params must add them to this object or replace it.
            try {
                final JSONObject jsonObject = new JSONObject();
                // Always send access token, empty when missing
                jsonObject.put("accessToken", accessToken == null ? "" : accessToken);
                return jsonObject;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Serialize link
         *
         * @param dest  Serialize dest
         * @param flags Serialize flags
         */
        @Override
        public void writeTo(final DataWriter dest, final int flags) {
            // The parent writes nothing, so the stream holds a boolean presence flag followed by
            // the token only when it is non-null; writeBoolean's return value decides whether the
            // string is written.
            super.writeTo(dest, flags);
            if (dest.writeBoolean(accessToken != null)) {
                dest.writeString(accessToken);
            }
        }
    }

    /**
     * Geocode param
     */
    public static class ApiGeocodeParam extends ApiBaseParams.ApiGoogleParam {
        /**
         * Needed for serialization
         */
        public static final ApiCreator CREATOR
                = new GeocodeParamCreator();

        // fields
        private final String language;
        /**
         * Raw address text; it is URL-encoded only when the URL is built.
         */
        public final String address;

        /**
         * Constructor
         *
         * @param reader Serialize reader
         */
        public ApiGeocodeParam(final DataReader reader) {
            // The read order of language, then address, must match writeTo below.
            super();
            language = reader.readString();
            this.address = reader.readString();
        }

        public ApiGeocodeParam(final String language, final String address) {
            super();
            this.language = language;
            this.address = address;
        }

        /**
         * Factory
         */
        @Override
        public final ApiBaseResults.IApiGoogleResult createResult(
                final Application application, final JSONObject jsonObject) throws JSONException {
            return new ApiBaseResults.ApiGeocodeResult(this, jsonObject);
        }

        @Override
        public final String buildUrl() {
            try {
                // Only the address is URL-encoded and the language is inserted as is; for example,
                // language "cs" and address "Praha 1" give
                // <host>/maps/api/geocode/json?address=Praha+1&language=cs&sensor=false.
                return googleUrl() + "/maps/api/geocode/"
                        + "json?address=" + URLEncoder.encode(address, "utf-8") + "&"
                        + "language=" + language + "&"
                        + "sensor=false";
            } catch (final UnsupportedEncodingException ex) {
                // UTF-8 must be supported on every Java platform, so this branch is not reached in
                // practice.
                throw new RuntimeException(ex);
            }
        }

        /**
         * Serialize link
         *
         * @param dest  Serialize dest
         * @param flags Serialize flags
         */
        @Override
        public final void writeTo(final DataWriter dest, final int flags) {
            dest.writeString(language);
            dest.writeString(address);
        }
    }

    /**
     * Get directions param
     */
    public static class ApiGetDirectionsParam extends ApiBaseParams.ApiGoogleParam {
        /**
         * Needed for serialization
         */
        public static final ApiCreator CREATOR
                = new GetDirectionsParamCreator();

        // fields
        private final String language;
        /**
         * May be null; buildUrl then falls back to the origin.
         */
        public final ApiBaseCommon.ApiGeoPoint destination;
        public final ApiBaseCommon.ApiGeoPoint origin;
        /**
         * Optional places that are only carried along with the request; buildUrl uses just the geo
         * points.
         */
        final ApiBaseCommon.ApiPlace destinationPlace;
        final ApiBaseCommon.ApiPlace originPlace;

        /**
         * Constructor
         *
         * @param reader Serialize reader
         */
        public ApiGetDirectionsParam(final DataReader reader) {
            // Origin is always present in the stream, while destination and both places are each
            // preceded by a presence flag, in the same order writeTo writes them.
            super();
            language = reader.readString();
            origin = new ApiBaseCommon.ApiGeoPoint(reader);
            destination = reader.readBoolean() ? new ApiBaseCommon.ApiGeoPoint(reader) : null;
            originPlace = reader.readBoolean() ? new ApiBaseCommon.ApiPlace(reader) : null;
            destinationPlace = reader.readBoolean() ? new ApiBaseCommon.ApiPlace(reader) : null;
        }

        public ApiGetDirectionsParam(final String language,
                                                   final ApiBaseCommon.ApiGeoPoint origin,
                                                   final ApiBaseCommon.ApiGeoPoint destination) {
            // Convenience form without places; both place fields become null.
            this(language, origin, destination, null, null);
        }

        public ApiGetDirectionsParam(final String language,
                                                   final ApiBaseCommon.ApiGeoPoint origin,
                                                   final ApiBaseCommon.ApiGeoPoint destination,
                                                   final ApiBaseCommon.ApiPlace originPlace,
                                                   final ApiBaseCommon.ApiPlace destinationPlace) {
            super();
            this.language = language;
            this.origin = origin;
            this.destination = destination;
            this.originPlace = originPlace;
            this.destinationPlace = destinationPlace;
        }

        /**
         * Factory
         */
        @Override
        public final ApiBaseResults.IApiGoogleResult createResult(
                final Application application, final JSONObject jsonObject) throws JSONException {
            // Unlike the geocode results, this result also receives the application.
            return new ApiBaseResults.ApiGetDirectionsResult(this, jsonObject, application);
        }

        @Override
        public final String buildUrl() {
            // With no destination the route goes from the origin to itself; for example, origin
            // (50.1, 14.4) gives origin=50.1,14.4&destination=50.1,14.4.
            final ApiBaseCommon.ApiGeoPoint dest = destination != null ? destination : origin;
            return googleUrl() + "/maps/api/directions/"
                    + "json?origin=" + origin.getLatitude() + "," + origin.getLongitude() + "&"
                    + "destination=" + dest.getLatitude() + "," + dest.getLongitude() + "&"
                    + "language=" + language + "&"
                    + "sensor=false";
        }

        /**
         * Serialize
         */
        @Override
        public final void writeTo(final DataWriter dest, final int flags) {
            // Field order and the presence flags must match the reader constructor exactly, or
            // every later field is misread.
            dest.writeString(language);
            origin.writeTo(dest, flags);
            if (dest.writeBoolean(destination != null)) {
                destination.writeTo(dest, flags);
            }
            if (dest.writeBoolean(originPlace != null)) {
                originPlace.writeTo(dest, flags);
            }
            if (dest.writeBoolean(destinationPlace != null)) {
                destinationPlace.writeTo(dest, flags);
            }
        }

        @Override
        public final boolean acceptsGzip() {
            // Directions responses are requested gzipped, unlike the other Google params.
            return true;
        }
    }

    /**
     * DistanceMatrix param
     */
    public static class ApiGetDistanceMatrixParam extends ApiBaseParams.ApiGoogleParam {
        /**
         * Needed for serialization
         */
        public static final ApiCreator CREATOR
                = new DistanceMatrixParamCreator();

        // fields
        private final String language;
        /**
         * Either list may be empty; buildUrl then emits an empty value such as origins=&.
         */
        private final ImmutableList<ApiBaseCommon.ApiGeoPoint> origins;
        private final ImmutableList<ApiBaseCommon.ApiGeoPoint> destinations;

        /**
         * Constructor
         *
         * @param reader Serialize reader
         */
        public ApiGetDistanceMatrixParam(final DataReader reader) {
            super();
            // Each list is stored as an int count followed by that many points, with origins
            // first; writeTo writes both lists through writeList.
            language = reader.readString();
            final Builder<ApiBaseCommon.ApiGeoPoint> originsBuild = new Builder<>();
            final int originsSize = reader.readInt();
            for (int i = 0; i < originsSize; i++) {
                originsBuild.add(new ApiBaseCommon.ApiGeoPoint(reader));
            }
            origins = originsBuild.build();
            final Builder<ApiBaseCommon.ApiGeoPoint> destinationsBuild = new Builder<>();
            final int destinationsSize = reader.readInt();
            for (int i = 0; i < destinationsSize; i++) {
                destinationsBuild.add(new ApiBaseCommon.ApiGeoPoint(reader));
            }
            destinations = destinationsBuild.build();
        }

        /**
         * Factory
         */
        @Override
        public final ApiBaseResults.IApiGoogleResult createResult(
                final Application application, final JSONObject jsonObject) throws JSONException {
            return new ApiBaseResults.ApiGetDistanceMatrixResult(this, jsonObject, application);
        }

        @Override
        public final String buildUrl() {
            // Points within a list are joined by %7c, the URL-encoded "|"; for example, origins
            // (50.1, 14.4) and (49.2, 16.6) with one destination (48.1, 17.1) give
            // origins=50.1,14.4%7c49.2,16.6&destinations=48.1,17.1&language=...&sensor=false.
            String url = googleUrl() + "/maps/api/distancematrix/"
                    + "json?";
            url += "origins=";
            for (int i = 0; i < origins.size(); ++i) {
                final ApiBaseCommon.ApiGeoPoint origin = origins.get(i);
                url += (origin.getLatitude() + "," + origin.getLongitude());
                // The separator is added only between points, so no %7c follows the last one.
                if (i + 1 < origins.size()) {
                    url += "%7c";
                }
            }
            url += "&";
            url += "destinations=";
            for (int i = 0; i < destinations.size(); ++i) {
                final ApiBaseCommon.ApiGeoPoint destination = destinations.get(i);
                url += (destination.getLatitude() + "," + destination.getLongitude());
                if (i + 1 < destinations.size()) {
                    url += "%7c";
                }
            }
            url += "&";
            url += ("language=" + language + "&");
            url += ("sensor=false");
            return url;
        }

        /**
         * Serialize
         */
        @Override
        public final void writeTo(final DataWriter dest, final int flags) {
            // Writes language, then the origins list, then the destinations list, in the order the
            // reader constructor consumes them.
            dest.writeString(language);
            writeList(dest, flags, origins);
            writeList(dest, flags, destinations);
        }
    }

    /**
     * Basic google param implementation
     */
    public static abstract class ApiGoogleParam
            extends ApiBaseParams.ApiParam implements ApiBaseParams.IApiGoogleParam {

        /**
         * Google's host; the system property taxi.googleUrl points it elsewhere
         */
        static String googleUrl() {
            // The property is read on every call, so changing it affects every URL built
            // afterwards.
            return System.getProperty("taxi.googleUrl", "http://maps.googleapis.com");
        }

        /**
         * Internal result parser
         */
        private ApiBaseResults.IApiGoogleResult parseResult(
                final Application application, final Object parsedBody) {
            // A null parsed body, which parseResponse returns on any error, is passed to
            // createResult as null.
            try {
                return createResult(application, parsedBody == null
                        ? null : (JSONObject) parsedBody);
            } catch (final JSONException e) {
                // When createResult throws JSONException, it is called a second time with an
                // object holding only the ParseError key and the stack trace text; a second
                // failure becomes a RuntimeException.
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
        public final ApiBaseResults.IApiResult toResult(
                final Application application, final Object parsedBody) {
            return parseResult(application, parsedBody);
        }

        /**
         * Parse body
         */
        @Override
        protected final Object parseBody(final String body) throws JSONException {
            // Google responses are parsed as a single JSON object.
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
            // The request carries no body; everything it needs is in the URL from buildUrl, with
            // an optional gzip header.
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
            // Rebuilt on every call rather than cached, as is toString below.
            return buildUrl();
        }

        @Override
        public final int getMethod() {
            // Google params report 2, while backend params report 3.
            return 2;
        }

        @Override
        public String toString() {
            return buildUrl();
        }
    }

    /**
     * Basic implementation for all params
     */
    public static abstract class ApiParam extends ApiBase.ApiParcelable implements ApiBaseParams.IApiParam {

        /**
         * Log tag for response decoding failures.
         */
        private static final String TAG = ApiBaseParams.ApiParam.class.getSimpleName();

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
            // The body text comes from baos, which holds the already-read body bytes; the response
            // is used only for its status line and entity headers. Any exception in here,
            // including one from parseBody, is logged and turned into a null return.
            try {
                final StatusLine statusLine = response.getStatusLine();
                final HttpEntity responseEntity = response.getEntity();
                // A missing entity is treated as an error: the IOException thrown here is caught
                // below, so the caller receives null.
                if (responseEntity == null) {
                    Logger.error("Invalid response from server: responseEntity == null, "
                            + statusLine.toString());
                    throw new IOException("Invalid response from server: responseEntity == null, "
                            + statusLine.toString());
                }
                final Header contentEncoding = responseEntity.getContentEncoding();
                // this header may be not sent!!
                String contentCharSet = EntityUtils.getContentCharSet(responseEntity);
                if (contentCharSet == null) {
                    contentCharSet = "UTF-8";
                }
                final String content;
                // Any content-encoding value containing "gzip" triggers decompression; otherwise
                // the bytes are decoded directly with the chosen charset.
                if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                    Logger.debug("HttpResult gzipped");
                    final byte[] compressed = baos.toByteArray();
                    content = TaxiUtils.decompressGzip(compressed, contentCharSet);
                } else {
                    content = baos.toString(contentCharSet);
                }
                return parseBody(content);
            } catch (final Exception ex) {
                Log.e(TAG, "Error while decoding response", ex);
                return null;
            }
        }
    }

    /**
     * Reversed geocode param
     */
    public static class ApiReverseGeocodeParam extends ApiBaseParams.ApiGoogleParam {
        /**
         * Needed for serialization
         */
        public static final ApiCreator CREATOR
                = new ReverseGeocodeParamCreator();

        // fields
        private final String language;
        /**
         * Required point; buildUrl reads it without a null check.
         */
        public final ApiBaseCommon.ApiGeoPoint location;

        /**
         * Constructor
         *
         * @param reader Serialize reader
         */
        public ApiReverseGeocodeParam(final DataReader reader) {
            super();
            // The read order of language, then location, must match writeTo below.
            language = reader.readString();
            location = new ApiBaseCommon.ApiGeoPoint(reader);
        }

        public ApiReverseGeocodeParam(final String language,
                                                    final ApiBaseCommon.ApiGeoPoint location) {
            super();
            this.language = language;
            this.location = location;
        }

        /**
         * Factory
         */
        @Override
        public final ApiBaseResults.IApiGoogleResult createResult(
                final Application application, final JSONObject jsonObject) throws JSONException {
            return new ApiBaseResults.ApiReverseGeocodeResult(this, jsonObject);
        }

        @Override
        public final String buildUrl() {
            // For example, location (50.08, 14.42) and language "en" give
            // <host>/maps/api/geocode/json?latlng=50.08,14.42&language=en&sensor=false.
            return googleUrl() + "/maps/api/geocode/"
                    + "json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&"
                    + "language=" + language + "&"
                    + "sensor=false";
        }

        /**
         * Serialize link
         *
         * @param dest  Serialize dest
         * @param flags Serialize flags
         */
        @Override
        public final void writeTo(final DataWriter dest, final int flags) {
            // Writes language and then location, the order the reader constructor reads them in.
            dest.writeString(language);
            location.writeTo(dest, flags);
        }
    }

    /**
     * Basic interface for batch params
     */
    public static interface IApiBeBatchParam extends ApiBaseParams.IApiBeBatchParamBase {

    }

    /**
     * Batch params basic interface
     */
    public static interface IApiBeBatchParamBase extends ApiBaseParams.IApiBeParam {
        /**
         * The wildcard lets the plain batch return single params and the token batch return
         * token-carrying params through the same method.
         */
        public ImmutableList<? extends ApiBaseParams.IApiBeSingleParam> getItems();
    }

    /**
     * Basic interface for params with batch access token
     */
    public static interface IApiBeBatchParamWtAccessToken
            extends ApiBaseParams.IApiBeBatchParamBase, ApiBaseParams.IApiBeParamWtAccessToken {

    }

    /**
     * Basic interface for all server params
     */
    public static interface IApiBeParam extends ApiBaseParams.IApiParam {
        /**
         * Serialize
         */
        public void writeTo(final DataWriter dest, final int flags);

        /**
         * Obtain json request body
         */
        public String toJsonString();
    }

    /**
     * Basic interface for params with access token
     */
    public static interface IApiBeParamWtAccessToken extends ApiBaseParams.IApiBeParam {

        /**
         * @return clone of this object with given access token
         */
        public ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken);

        /**
         * @return the access token
         */
        public String getAccessToken();
    }

    /**
     * Basic interface for single server params
     */
    public static interface IApiBeSingleParam extends ApiBaseParams.IApiBeParam {
        /**
         * Convert into result
         */
        public ApiBaseResults.IApiBeSingleResult createResult(final Application application,
                                                              final JSONObject jsonObject) throws JSONException;

        /**
         * All params must be capable of serializing into JSON
         */
        public JSONObject toJson();

        /**
         * Used to identify the param on server
         */
        public String getParamName();
    }

    /**
     * Basic interface for params with single access token
     */
    public static interface IApiBeSingleParamWtAccessToken
            extends ApiBaseParams.IApiBeParamWtAccessToken, ApiBaseParams.IApiBeSingleParam {

        /**
         * Clone with access token
         */
        public ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken);
    }

    /**
     * Basic interface for all google param implementations
     */
    public static interface IApiGoogleParam extends ApiBaseParams.IApiParam {

        /**
         * Convert into result
         */
        public ApiBaseResults.IApiGoogleResult createResult(
                final Application application,
                final JSONObject jsonObject) throws JSONException;

        /**
         * @return url of the google request
         */
        public String buildUrl();
    }

    /**
     * Login param interface
     */
    public static interface IApiLoginParam extends ApiBaseParams.IApiBeSingleParam {

        /**
         * Obtain remember me
         *
         * @return remember me value
         */
        public boolean isRemember();
    }

    /**
     * Basic interface for all params
     */
    public static interface IApiParam extends ApiBase.IApiParcelable {
        /**
         * Obtain result from string parsed response.
         */
        public ApiBaseResults.IApiResult toResult(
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
}
