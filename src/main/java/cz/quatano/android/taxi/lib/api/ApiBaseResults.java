/*
 * Result objects for backend calls and Google web API calls. Each is built either from a parsed
 * JSON reply, where a null root means no reply came back, or from a DataReader; writeTo emits the
 * fields in the same order that the DataReader constructor reads them back. Every result reduces
 * its state to an int code: 0 for success, 1 for a connection error, 2 for a parse error and 3 for
 * anything else, which is what isSuccess and isConnectionError test. Backend results derive that
 * code from an ApiErrorCode, while Google results store it directly. A batch result pairs each
 * element of a JSON array with the matching single param, and that param turns the element into a
 * single result.
 */
package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import com.google.common.collect.ImmutableList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.joda.time.Duration;
import cz.quatano.android.taxi.lib.StringIds;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import java.util.Locale;

public final class ApiBaseResults {

    /**
     * Holds one result per item of a batch request. The isNull flag stands for a missing reply and
     * is also what separates a connection error from success.
     */
    public static class ApiBeBatchResult extends ApiBaseResults.ApiBeResult implements ApiBaseResults.IApiBeBatchResult {

    	private final boolean isNull;

    	public final ApiBaseParams.ApiBeBatchParamBase params;
    	public final ImmutableList<ApiBaseResults.IApiBeSingleResult> results;

    	/**
    	 * Builds the no-reply form: results stays null and getStatus reports ConnectionError.
    	 */
    	private ApiBeBatchResult(ApiBaseParams.ApiBeBatchParamBase params) {
    		this.params = params;

    		isNull = true;
    		results = null;
    	}

    	public static ApiBaseResults.ApiBeBatchResult create(ApiBaseParams.ApiBeBatchParamBase params) {
    		return new ApiBeBatchResult(params);
    	}

    	/**
    	 * Element i of the array goes to item i of params.getItems(), so the reply must keep the
    	 * request order. A reply with more elements than params has items would index past the
    	 * item list.
    	 */
    	public ApiBeBatchResult(ApiBaseParams.ApiBeBatchParamBase params, JSONArray array, Application appContext) throws JSONException {
    		this.params = params;

    		if (array == null) {
    			isNull = true;
    			results = null;
    		} else {
    			final ImmutableList.Builder<ApiBaseResults.IApiBeSingleResult> builder = new ImmutableList.Builder<>();
    			for (int i = 0; i < array.length(); ++i) {
    				final ApiBaseParams.IApiBeSingleParam param = (ApiBaseParams.IApiBeSingleParam) params.getItems().get(i);
    				builder.add((ApiBaseResults.IApiBeSingleResult) param.toResult(appContext, array.getJSONObject(i)));
    			}
    			results = builder.build();
    			isNull = false;
    		}
    	}

    	/**
    	 * Reads in the order writeTo writes: params, the isNull flag, then a count, and for each
    	 * entry a class name followed by that object's own fields. ParamFactory.create receives
    	 * the name together with the reader.
    	 */
    	public ApiBeBatchResult(DataReader data) {
    		super();
    		params = new ApiBaseParams.ApiBeBatchParam(data);
    		isNull = data.readBoolean();
    		if (!isNull) {
    			final ImmutableList.Builder<ApiBaseResults.IApiBeSingleResult> builder = new ImmutableList.Builder<>();
    			// n is read once in the initializer, so the count precedes the entries in the
    			// stream.
    			for (int n = data.readInt(), i = 0; i < n; ++i) {
    				final ApiBaseResults.IApiBeSingleResult singleResult = (ApiBaseResults.IApiBeSingleResult) ParamFactory.create(data.readString(), data);
    				builder.add(singleResult);
    			}
    			results = builder.build();
    		} else {
    			results = null;
    		}
    	}

    	/**
    	 * Only tells whether a reply arrived; an error for an individual item is kept in that
    	 * item's own result.
    	 */
    	@Override public final ApiErrorCode getStatus() {
    		return isNull ? ApiErrorCode.ConnectionError : ApiErrorCode.NoError;
    	}

    	@Override public final void writeTo(DataWriter data, int flags) {
    		// Calls ApiBeResult.writeTo, which writes nothing, so the stream starts with params.
    		super.writeTo(data, flags);

    		params.writeTo(data, flags);
    		// The count and the entries follow only when a reply was present, which matches the
    		// boolean check in the reader.
    		if (!data.writeBoolean(isNull)) {
    			data.writeInt(results.size());
    			for (ApiBaseResults.IApiBeSingleResult singleParam : results) {
    				// The runtime class name goes first so that the reader can choose the type to
    				// rebuild.
    				data.writeString(singleParam.getClass().getName());
    				singleParam.writeTo(data, flags);
    			}
    		}
    	}

    	public final static ResultCreator CREATOR = new BatchResultCreator();

    	public static String getLabel() {
    		return null;
    	}

    }

    /**
     * Turns the ApiErrorCode from getStatus into the shared int code used by isSuccess.
     */
    public static abstract class ApiBeResult extends ApiBaseResults.ApiResult implements ApiBaseResults.IApiBeResult {

    	public ApiBeResult() {
    	}

    	/**
    	 * For example, ParseError gives 2, and any status without its own case, such as
    	 * UnknownError, gives 3 and so counts as a failure.
    	 */
    	@Override public final int getCode() {
    		switch (getStatus()) {
    			case NoError: return 0;
    			case ConnectionError: return 1;
    			case ParseError: return 2;
    			default: return 3;
    		}
    	}

    	/**
    	 * Writes nothing, so a subclass's output begins with its own fields.
    	 */
    	@Override
    	public void writeTo(DataWriter data, int flags) {
    		//Nothing
    	}

    }

    /**
     * Base for a single backend reply. The code field holds the raw server or local code, while
     * getCode derives 0 to 3 from status.
     */
    public static abstract class ApiBeSingleResult extends ApiBaseResults.ApiBeResult implements ApiBaseResults.IApiBeSingleResult {

    	public final int code;
    	public final ApiErrorCode status;
    	public final String message;

    	/**
    	 * There are four cases: a null root gives code -1 and ConnectionError; an "error" object
    	 * gives the server's code and message; a key named after ParseError gives code -2;
    	 * anything else counts as NoError with code 0.
    	 */
    	public ApiBeSingleResult(JSONObject objRoot) throws JSONException {

    		if (objRoot != null) {
    			if (objRoot.has("error")) {
    				// server returned an error object
    				JSONObject error = objRoot.getJSONObject("error");
    				code = error.getInt("code");
    				String message = error.getString("message");
    				ApiErrorCode status;
    				try {
    					// Matches the error text to a constant name, so "Invalid params" becomes
    					// Invalid_params. Unknown text falls back to UnknownError.
    					status = ApiErrorCode.valueOf(message.replace(' ', '_'));
    				} catch (IllegalArgumentException ex) {
    					status = ApiErrorCode.UnknownError;
    				}
    				// If the message text were literally "NoError", the error reply would
    				// otherwise be marked as success.
    				if (status == ApiErrorCode.NoError) status = ApiErrorCode.UnknownError;
    				this.status = status;
    				this.message = message;
    			} else if (objRoot.has(ApiErrorCode.ParseError.name())) {
    				//Parse Error
    				code = -2;
    				status = ApiErrorCode.ParseError;
    				// The text stored under the ParseError key becomes the message.
    				message = objRoot.optString(ApiErrorCode.ParseError.name());
    			} else {
    				//No error, or result should be present
    				code = 0;
    				status = ApiErrorCode.NoError;
    				message = null;
    			}
    		} else {
    			//No response
    			code = -1;
    			status = ApiErrorCode.ConnectionError;
    			message = null;
    		}

    	}

    	/**
    	 * Reads code, the status name and a presence flag, then the message only when that flag is
    	 * set, which mirrors writeTo.
    	 */
    	public ApiBeSingleResult(DataReader data) {
    		//noinspection ConstantConditions
    		super();

    		code = data.readInt();
    		// valueOf throws for a name that is not an ApiErrorCode constant, so the stream must
    		// hold a name written by writeTo.
    		status = ApiErrorCode.valueOf(data.readString());
    		if (data.readBoolean()) {
    			message = data.readString();
    		} else message = null;
    	}

    	@Override
    	public final ApiErrorCode getStatus() {
    		return status;
    	}

    	@Override
    	public void writeTo(DataWriter data, int flags) {
    		super.writeTo(data, flags);

    		data.writeInt(code);
    		data.writeString(status.toString());
    		// The flag written here tells the reader whether a message string follows.
    		if (data.writeBoolean(message != null)) {
    			data.writeString(message);
    		}
    	}

    	/**
    	 * Builds a result with a chosen status and no server data, using code -1.
    	 */
    	public ApiBeSingleResult(ApiErrorCode status) {
    		this.code = -1;
    		this.status = status;
    		this.message = null;
    	}
    }

    /**
     * A backend reply whose payload is a single boolean under "result".
     */
    public static abstract class ApiBooleanResult extends ApiBaseResults.ApiBeSingleResult implements ApiBaseResults.IApiBooleanResult {

    	private final boolean value;

    	public ApiBooleanResult(JSONObject objRoot) throws JSONException {
    		super(objRoot);

    		// objRoot cannot be null here, because a null root already gives ConnectionError. On
    		// any error the value is false.
    		if (status == ApiErrorCode.NoError) {
    			//No error, get result
    			value = objRoot.getBoolean("result");
    		} else value = false;
    	}

    	public ApiBooleanResult(DataReader data) {
    		super(data);

    		if (status == ApiErrorCode.NoError) {
    			//No error, get result
    			value = data.readBoolean();
    		} else value = false;
    	}

    	@Override
    	public void writeTo(DataWriter data, int flags) {
    		super.writeTo(data, flags);

    		// The value is written only for NoError, the same condition the reader checks, so the
    		// two stay aligned.
    		if (status == ApiErrorCode.NoError) {
    			//No error, write result
    			data.writeBoolean(value);
    		}
    	}

    }

    /**
     * Geocoding result: it keeps the location and the trimmed formatted address of the first entry
     * in "results".
     */
    public static class ApiGeocodeResult extends ApiBaseResults.ApiGoogleResult {

    	public final ApiBaseParams.ApiGeocodeParam params;
    	public final ApiBaseCommon.ApiPlace place;

    	public ApiGeocodeResult(ApiBaseParams.ApiGeocodeParam params, JSONObject objRoot) throws JSONException {
    		super(objRoot);

    		this.params = params;

    		// isSuccess holds only when the Google status was "OK". The point comes from
    		// geometry.location and is read through the "lat" and "lng" keys.
    		if (isSuccess()) {
    			final JSONObject objResult = objRoot.getJSONArray("results").getJSONObject(0),
    					objLocation = objResult.getJSONObject("geometry").getJSONObject("location");
    			place = new ApiBaseCommon.ApiPlace(ApiBaseCommon.ApiGeoPoint.fromJson(objLocation, "lat", "lng", false),
    					ApiBaseResults.ApiGetDirectionsResult.trimAddress(objResult.getString("formatted_address")));
    		} else {
    			place = null;
    		}
    	}

    	/**
    	 * Reads the Google status fields, then params, then the place only when successful, in the
    	 * same order writeTo writes them.
    	 */
    	public ApiGeocodeResult(DataReader data) {
    		super(data);

    		params = new ApiBaseParams.ApiGeocodeParam(data);

    		if (isSuccess()) {
    			place = new ApiBaseCommon.ApiPlace(data);
    		} else {
    			place = null;
    		}
    	}

    	@Override
    	public final void writeTo(DataWriter data, int flags) {
    		super.writeTo(data, flags);

    		params.writeTo(data, flags);

    		if (isSuccess()) {
    			place.writeTo(data, flags);
    		}
    	}

    	public static final ResultCreator CREATOR = new GeocodeResultCreator();

    }

    /**
     * Directions result built from the first leg of the first route. Without a destination it
     * keeps only the start place.
     */
    public static class ApiGetDirectionsResult extends ApiBaseResults.ApiGoogleResult implements ApiBaseCommon.ApiGoogleDistanceDuration {

    	public final ApiBaseParams.ApiGetDirectionsParam params;
    	private final ApiBaseCommon.ApiPlace startPlace;
    	private final ApiBaseCommon.ApiPlace endPlace;
    	public final Duration duration;
    	public ApiBaseCommon.ApiYellowTextWrp yellowText;
    	public final int distance;
    	private final String distanceText;
    	public final ImmutableList<ApiBaseCommon.ApiGeoPoint> points;

    	/**
    	 * On success, startPlace is always filled. End place, duration, text, distance and points
    	 * are filled only when params.destination is set; otherwise they stay null or 0.
    	 */
    	public ApiGetDirectionsResult(ApiBaseParams.ApiGetDirectionsParam params, JSONObject objRoot, Application application) throws JSONException {
    		super(objRoot);

    		this.params = params;

    		if (isSuccess()) {
    			final JSONObject route = objRoot.optJSONArray("routes").getJSONObject(0),
    				leg = route.getJSONArray("legs").getJSONObject(0);
    			final int duration = leg.getJSONObject("duration").getInt("value");
    			// The encoded overview polyline is decoded into points. The start place uses the
    			// first point and the end place uses the last.
    			final ImmutableList<ApiBaseCommon.ApiGeoPoint> points = ImmutableList.copyOf(TaxiUtils.decodePolyline(route.getJSONObject("overview_polyline").getString("points")));
    			startPlace = new ApiBaseCommon.ApiPlace(points.get(0), ApiBaseResults.ApiGetDirectionsResult.trimAddress(leg.getString("start_address")));
    			if (params.destination != null) {
    				endPlace = new ApiBaseCommon.ApiPlace(points.get(points.size() - 1), ApiBaseResults.ApiGetDirectionsResult.trimAddress(leg.optString("end_address", "")));
    				// The leg duration value is converted to milliseconds with a long multiply, so
    				// a value of 300 becomes 300000 ms.
    				this.duration = new Duration(duration * 1000L);
    				// The localized string, a space, then the leg's duration text wrapped in b
    				// tags.
    				yellowText = new ApiBaseCommon.ApiYellowTextWrp(application.getString(StringIds.in_some_time) + " <b>" + leg.getJSONObject("duration").getString("text") + "</b>");
    				distance = leg.getJSONObject("distance").getInt("value");
    				distanceText = leg.getJSONObject("distance").getString("text");
    				this.points = points;
    			} else {
    				this.endPlace = null;
    				this.duration = null;
    				yellowText = null;
    				this.distance = 0;
    				this.distanceText = null;
    				this.points = null;
    			}
    		} else {
    			startPlace = null;
    			endPlace = null;
    			duration = null;
    			yellowText = null;
    			distance = 0;
    			distanceText = null;
    			points = null;
    		}
    	}

    	// Keeps the part before the first comma and the next part without a leading postal code
    	public static String trimAddress(String address) {
    		// For example, "Main 5, 110 00 Praha 1, Country" gives "Main 5, Praha 1", because the
    		// middle part loses its "110 00 " prefix through the regex. "Main 5, Praha" gives
    		// "Main 5", and text with no ", " is returned unchanged.
    		final int commaIndex = address.indexOf(", ");
    		if (commaIndex >= 0) {
    			// The search starts one character after the first comma, on the following space,
    			// so it finds the next ", " separator.
    			final int postalCodeIndex = address.indexOf(", ", commaIndex + 1);
    			if (postalCodeIndex >= 0) {
    				return address.substring(0, commaIndex) + ", " + address
    						.substring(commaIndex + ", ".length(), postalCodeIndex)
    						.replaceFirst("\\d\\d\\d \\d\\d (.*)", "$1");
    			} else {
    				return address.substring(0, commaIndex);
    			}
    		}
    		return address;
    	}

    	/**
    	 * Wraps a single place as a directions result with no route data. Because the plain
    	 * constructor runs the protected ApiGoogleResult constructor, the result counts as
    	 * successful.
    	 */
    	public static ApiBaseResults.ApiGetDirectionsResult fromPlace(ApiBaseCommon.ApiPlace place) {
    		return new ApiGetDirectionsResult(new ApiBaseParams.ApiGetDirectionsParam(Locale.getDefault().getLanguage(), place.point, null, place, null), place, null, null, null, 0, null, null);
    	}

    	/**
    	 * Assigns the fields directly without parsing. The implicit super call sets status code 0.
    	 */
    	public ApiGetDirectionsResult(ApiBaseParams.ApiGetDirectionsParam params, ApiBaseCommon.ApiPlace startPlace, ApiBaseCommon.ApiPlace endPlace, Duration duration, ApiBaseCommon.ApiYellowTextWrp yellowText, int distance, String distanceText, ImmutableList<ApiBaseCommon.ApiGeoPoint> points) {
    		this.params = params;
    		this.startPlace = startPlace;
    		this.endPlace = endPlace;
    		this.duration = duration;
    		this.yellowText = yellowText;
    		this.distance = distance;
    		this.distanceText = distanceText;
    		this.points = points;
    	}

    	/**
    	 * A place already carried by params takes precedence over the one parsed from the reply.
    	 */
    	public final ApiBaseCommon.ApiPlace getStartPlace() {
    		if (this.params.originPlace != null) {
    			return this.params.originPlace;
    		}

    		return startPlace;
    	}

    	public final ApiBaseCommon.ApiPlace getEndPlace() {
    		if (this.params.destinationPlace != null) {
    			return this.params.destinationPlace;
    		}

    		return endPlace;
    	}

    	public final boolean hasEndPlace() {
    		return this.params.destination != null;
    	}

    	/**
    	 * A degenerate route from a place to itself: zero duration, empty texts, distance 0 and
    	 * two identical points.
    	 */
    	public static ApiBaseResults.ApiGetDirectionsResult fromSamePlace(ApiBaseCommon.ApiPlace place) {
    		return new ApiGetDirectionsResult(new ApiBaseParams.ApiGetDirectionsParam(Locale.getDefault().getLanguage(), place.point, place.point), place, place, new Duration(0L), new ApiBaseCommon.ApiYellowTextWrp(""), 0, "", ImmutableList.of(place.point, place.point));
    	}

    	/**
    	 * Returns the destination when there is one, otherwise the origin.
    	 */
    	public final ApiBaseCommon.ApiPlace getDisplayPlace() {
    		return hasEndPlace() ? getEndPlace() : getStartPlace();
    	}

    	/**
    	 * Reads the Google status, params, then the start place when successful. When params has a
    	 * destination it then reads the end place, duration in milliseconds, the text, distance,
    	 * distance text, a point count and the points.
    	 */
    	public ApiGetDirectionsResult(DataReader data) {
    		super(data);

    		params = new ApiBaseParams.ApiGetDirectionsParam(data);

    		if (isSuccess()) {
    			startPlace = new ApiBaseCommon.ApiPlace(data);
    			if (this.params.destination != null) {
    				endPlace = new ApiBaseCommon.ApiPlace(data);
    				duration = new Duration(data.readLong());
    				yellowText = new ApiBaseCommon.ApiYellowTextWrp(data);
    				distance = data.readInt();
    				distanceText = data.readString();
    				final ImmutableList.Builder<ApiBaseCommon.ApiGeoPoint> builder = new ImmutableList.Builder<>();
    				for (int n = data.readInt(), i = 0; i < n; ++i) {
    					builder.add(new ApiBaseCommon.ApiGeoPoint(data));
    				}
    				this.points = builder.build();
    			} else {
    				this.endPlace = null;
    				this.duration = null;
    				yellowText = null;
    				this.distance = 0;
    				this.distanceText = null;
    				points = null;
    			}
    		} else {
    			startPlace = null;
    			endPlace = null;
    			duration = null;
    			yellowText = null;
    			distance = 0;
    			distanceText = null;
    			points = null;
    		}
    	}

    	@Override
    	public final void writeTo(DataWriter data, int flags) {
    		super.writeTo(data, flags);

    		params.writeTo(data, flags);

    		// The stored startPlace field is written, not getStartPlace, so a place taken from
    		// params is not written twice.
    		if (isSuccess()) {
    			startPlace.writeTo(data, flags);
    			if (this.params.destination != null) {
    				endPlace.writeTo(data, flags);
    				data.writeLong(duration.getMillis());
    				yellowText.writeTo(data, flags);
    				data.writeInt(distance);
    				data.writeString(distanceText);
    				// The reader expects an int count followed by that many points.
    				writeList(data, flags, points);
    			}
    		}
    	}

    	public final static ResultCreator CREATOR = new GetDirectionsResultCreator();

    }

    /**
     * A distance matrix reply as a list of rows, each row a list of elements.
     */
    public static class ApiGetDistanceMatrixResult extends ApiBaseResults.ApiGoogleResult {

    	private final ApiBaseParams.ApiGetDistanceMatrixParam params;
    	private final ImmutableList<ImmutableList<ApiBaseCommon.ApiDistanceMatrixElement>> rows;

    	/**
    	 * Each entry of "rows" contributes its "elements" array as one inner list, which keeps the
    	 * row and column order of the reply.
    	 */
    	public ApiGetDistanceMatrixResult(ApiBaseParams.ApiGetDistanceMatrixParam params, JSONObject objRoot, Application application) throws JSONException {
    		super(objRoot);

    		this.params = params;

    		if (isSuccess()) {
    			final ImmutableList.Builder<ImmutableList<ApiBaseCommon.ApiDistanceMatrixElement>> builder = new ImmutableList.Builder<>();
    			final JSONArray rowsArray = objRoot.getJSONArray("rows");
    			for (int i = 0; i < rowsArray.length(); ++i) {
    				final ImmutableList.Builder<ApiBaseCommon.ApiDistanceMatrixElement> builder2 = new ImmutableList.Builder<>();
    				final JSONArray row = rowsArray.getJSONObject(i).getJSONArray("elements");
    				for (int j = 0; j < row.length(); ++j) {
    					final JSONObject element = row.getJSONObject(j);
    					builder2.add(new ApiBaseCommon.ApiDistanceMatrixElement(element, application));
    				}
    				builder.add(builder2.build());
    			}
    			rows = builder.build();
    		} else {
    			rows = null;
    		}
    	}

    	public ApiGetDistanceMatrixResult(DataReader data) {
    		super(data);

    		params = new ApiBaseParams.ApiGetDistanceMatrixParam(data);

    		if (isSuccess()) {
    			final ImmutableList.Builder<ImmutableList<ApiBaseCommon.ApiDistanceMatrixElement>> builder = new ImmutableList.Builder<>();
    			// The outer count is read first, and each row is preceded by its own element
    			// count.
    			for (int rowsCount = data.readInt(), i = 0; i < rowsCount; ++i) {
    				final ImmutableList.Builder<ApiBaseCommon.ApiDistanceMatrixElement> builder2 = new ImmutableList.Builder<>();
    				for (int rowCount = data.readInt(), j = 0; j < rowCount; ++j) {
    					builder2.add(new ApiBaseCommon.ApiDistanceMatrixElement(data));
    				}
    				builder.add(builder2.build());
    			}
    			rows = builder.build();
    		} else {
    			rows = null;
    		}
    	}

    	@Override
    	public final void writeTo(DataWriter data, int flags) {
    		super.writeTo(data, flags);

    		params.writeTo(data, flags);

    		if (isSuccess()) {
    			// Writes the row count, then each row through writeList, which the reader expects
    			// as a count plus elements.
    			data.writeInt(rows.size());
    			for (ImmutableList<ApiBaseCommon.ApiDistanceMatrixElement> elements : rows) {
    				writeList(data, flags, elements);
    			}
    		}
    	}

    	public final static ResultCreator CREATOR = new DistanceMatrixResultCreator();

    }

    /**
     * Base for Google web service replies. The int code is stored directly instead of being
     * derived from an ApiErrorCode.
     */
    public static abstract class ApiGoogleResult extends ApiBaseResults.ApiResult implements ApiBaseResults.IApiGoogleResult {

    	private final int statusCode;
    	private final String errorMessage;

    	/**
    	 * A null root gives 1 and a key named after ParseError gives 2. A "status" of "OK" gives
    	 * 0, and any other status string gives 3. getString throws when "status" is missing.
    	 */
    	public ApiGoogleResult(JSONObject objRoot) throws JSONException {
    		//noinspection ConstantConditions
    		if (objRoot == null) {
    			statusCode = 1;
    			errorMessage = null;
    		} else {
    			if (objRoot.has(ApiErrorCode.ParseError.name())) {
    				//Parse Error
    				statusCode = 2;
    				errorMessage = objRoot.optString(ApiErrorCode.ParseError.name());
    			} else {
    				//No error, or result should be present
    				statusCode = "OK".equals(objRoot.getString("status")) ? 0 : 3;
    				errorMessage = null;
    			}
    		}
    	}

    	public ApiGoogleResult(DataReader data) {
    		// Reads the code, then an optional error message behind a presence flag, matching
    		// writeTo.
    		statusCode = data.readInt();
    		if (data.readBoolean()) {
    			errorMessage = data.readString();
    		} else errorMessage = null;
    	}

    	@Override
    	public final int getCode() {
    		return statusCode;
    	}

    	@Override
    	public void writeTo(DataWriter data, int flags) {
    		data.writeInt(statusCode);
    		if (data.writeBoolean(errorMessage != null)) {
    			data.writeString(errorMessage);
    		}
    	}

    	/**
    	 * Used when a result is assembled directly rather than parsed, and marks it as successful.
    	 */
    	protected ApiGoogleResult() {
    		statusCode = 0; //NoError
    		errorMessage = null;
    	}

    }

    /**
     * Shared code checks: 0 means success and 1 means a connection error, for both backend and
     * Google results.
     */
    public static abstract class ApiResult extends ApiBase.ApiParcelable implements ApiBaseResults.IApiResult {

    	@Override
    	public final boolean isSuccess() {
    		return getCode() == 0;
    	}

    	public final boolean isConnectionError() {
    		return getCode() == 1;
    	}

    }

    public static class ApiReverseGeocodeResult extends ApiBaseResults.ApiGoogleResult {

    	public final ApiBaseParams.ApiReverseGeocodeParam params;
    	public final ApiBaseCommon.ApiPlace place;

    	public ApiReverseGeocodeResult(ApiBaseParams.ApiReverseGeocodeParam params, JSONObject objRoot) throws JSONException {
    		super(objRoot);

    		this.params = params;

    		if (isSuccess()) {
    			final JSONObject objResult = objRoot.getJSONArray("results").getJSONObject(0),
    				objLocation = objResult.getJSONObject("geometry").getJSONObject("location");
    			place = new ApiBaseCommon.ApiPlace(ApiBaseCommon.ApiGeoPoint.fromJson(objLocation, "lat", "lng", false),
    				ApiBaseResults.ApiGetDirectionsResult.trimAddress(objResult.getString("formatted_address")));
    		} else {
    			place = null;
    		}
    	}

    	public ApiReverseGeocodeResult(DataReader data) {
    		super(data);

    		params = new ApiBaseParams.ApiReverseGeocodeParam(data);

    		if (isSuccess()) {
    			place = new ApiBaseCommon.ApiPlace(data);
    		} else {
    			place = null;
    		}
    	}

    	@Override
    	public final void writeTo(DataWriter data, int flags) {
    		super.writeTo(data, flags);

    		this.params.writeTo(data, flags);

    		if (isSuccess()) {
    			place.writeTo(data, flags);
    		}
    	}

    	public final static ResultCreator CREATOR = new ReverseGeocodeResultCreator();

    }

    /**
     * Marker type for batch backend results.
     */
    public static interface IApiBeBatchResult extends ApiBaseResults.IApiBeResult {

    }

    public static interface IApiBeResult extends ApiBaseResults.IApiResult {

    	ApiErrorCode getStatus();

    	void writeTo(DataWriter data, int flags);

    }

    public static interface IApiBeSingleResult extends ApiBaseResults.IApiBeResult {

    }

    public static interface IApiBooleanResult extends ApiBaseResults.IApiBeSingleResult {

    }

    public static interface IApiGoogleResult extends ApiBaseResults.IApiResult {

    }

    /**
     * A login reply, which exposes the returned token and the params that produced it.
     */
    public static interface IApiLoginResult extends ApiBaseResults.IApiBeSingleResult {

    	String getToken();

    	ApiBaseParams.IApiLoginParam getParams();

    }

    public static interface IApiResult extends ApiBase.IApiParcelable {

    	int getCode();

    	boolean isSuccess();

    }
}
