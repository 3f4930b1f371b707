package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;

import lib.time.base.Duration;

import cz.quatano.android.taxi.lib.StringIds;
import cz.quatano.android.taxi.lib.common.TaxiUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Directions result. Route details beyond the start place exist only when params.destination is
 * set; otherwise they stay null or zero.
 */
public class ApiBaseResults$ApiGetDirectionsResult extends ApiBaseResults$ApiGoogleResult implements ApiBaseCommon$ApiGoogleDistanceDuration {

	public final ApiBaseParams$ApiGetDirectionsParam params;
	private final ApiBaseCommon$ApiPlace startPlace;
	private final ApiBaseCommon$ApiPlace endPlace;
	public final Duration duration;
	public ApiBaseCommon$ApiYellowTextWrp yellowText;
	public final int distance;
	private final String distanceText;
	public final ImmutableList<ApiBaseCommon$ApiGeoPoint> points;

	public ApiBaseResults$ApiGetDirectionsResult(ApiBaseParams$ApiGetDirectionsParam params, JSONObject objRoot, Application application) throws JSONException {
		super(objRoot);

		this.params = params;

		if (isSuccess()) {
			final JSONObject route = objRoot.optJSONArray("routes").getJSONObject(0),
				leg = route.getJSONArray("legs").getJSONObject(0);
			final int duration = leg.getJSONObject("duration").getInt("value");
			// The decoded polyline needs at least one point, since its first and last points
			// become the start and end places.
			final ImmutableList<ApiBaseCommon$ApiGeoPoint> points = ImmutableList.copyOf(TaxiUtils.decodePolyline(route.getJSONObject("overview_polyline").getString("points")));
			startPlace = new ApiBaseCommon$ApiPlace(points.get(0), ApiBaseResults$ApiGetDirectionsResult.trimAddress(leg.getString("start_address")));
			// The same destination check decides what writeTo writes and what the reader expects.
			if (params.destination != null) {
				endPlace = new ApiBaseCommon$ApiPlace(points.get(points.size() - 1), ApiBaseResults$ApiGetDirectionsResult.trimAddress(leg.optString("end_address", "")));
				this.duration = Duration.of(duration);
				yellowText = new ApiBaseCommon$ApiYellowTextWrp(application.getString(StringIds.in_some_time) + " <b>" + leg.getJSONObject("duration").getString("text") + "</b>");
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
		final int commaIndex = address.indexOf(", ");
		if (commaIndex >= 0) {
			// Searching from commaIndex + 1 finds the next separator, not the same one.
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
	 * Only the start place is set. The implicit Google base constructor sets code 0, so isSuccess
	 * holds and writeTo still writes startPlace.
	 */
	public static ApiBaseResults$ApiGetDirectionsResult fromPlace(ApiBaseCommon$ApiPlace place) {
		return new ApiBaseResults$ApiGetDirectionsResult(new ApiBaseParams$ApiGetDirectionsParam(Locale.getDefault().getLanguage(), place.point, null, place, null), place, null, null, null, 0, null, null);
	}

	public ApiBaseResults$ApiGetDirectionsResult(ApiBaseParams$ApiGetDirectionsParam params, ApiBaseCommon$ApiPlace startPlace, ApiBaseCommon$ApiPlace endPlace, Duration duration, ApiBaseCommon$ApiYellowTextWrp yellowText, int distance, String distanceText, ImmutableList<ApiBaseCommon$ApiGeoPoint> points) {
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
	 * A place given in the request overrides the one parsed from the response.
	 */
	public final ApiBaseCommon$ApiPlace getStartPlace() {
		if (this.params.originPlace != null) {
			return this.params.originPlace;
		}

		return startPlace;
	}

	public final ApiBaseCommon$ApiPlace getEndPlace() {
		if (this.params.destinationPlace != null) {
			return this.params.destinationPlace;
		}

		return endPlace;
	}

	public final boolean hasEndPlace() {
		return this.params.destination != null;
	}

	/**
	 * The destination equals the origin, so hasEndPlace is true. Two identical points keep the
	 * first and last point lookups valid.
	 */
	public static ApiBaseResults$ApiGetDirectionsResult fromSamePlace(ApiBaseCommon$ApiPlace place) {
		return new ApiBaseResults$ApiGetDirectionsResult(new ApiBaseParams$ApiGetDirectionsParam(Locale.getDefault().getLanguage(), place.point, place.point), place, place, new Duration(0L), new ApiBaseCommon$ApiYellowTextWrp(""), 0, "", ImmutableList.of(place.point, place.point));
	}

	public final ApiBaseCommon$ApiPlace getDisplayPlace() {
		return hasEndPlace() ? getEndPlace() : getStartPlace();
	}

	public ApiBaseResults$ApiGetDirectionsResult(DataReader data) {
		super(data);

		// Params are read before the payload because the destination check below depends on them.
		params = new ApiBaseParams$ApiGetDirectionsParam(data);

		if (isSuccess()) {
			startPlace = new ApiBaseCommon$ApiPlace(data);
			if (this.params.destination != null) {
				endPlace = new ApiBaseCommon$ApiPlace(data);
				duration = new Duration(data.readLong());
				yellowText = new ApiBaseCommon$ApiYellowTextWrp(data);
				distance = data.readInt();
				distanceText = data.readString();
				final ImmutableList.Builder<ApiBaseCommon$ApiGeoPoint> builder = new ImmutableList.Builder<>();
				for (int n = data.readInt(), i = 0; i < n; ++i) {
					builder.add(new ApiBaseCommon$ApiGeoPoint(data));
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

		// Params must precede the payload so the reader can check the destination before reading
		// route fields.
		params.writeTo(data, flags);

		if (isSuccess()) {
			startPlace.writeTo(data, flags);
			if (this.params.destination != null) {
				endPlace.writeTo(data, flags);
				data.writeLong(duration.value);
				yellowText.writeTo(data, flags);
				data.writeInt(distance);
				data.writeString(distanceText);
				// The reader expects a count followed by that many points.
				writeList(data, flags, points);
			}
		}
	}

	public final static ResultCreator CREATOR = new GetDirectionsResultCreator();

}
