package cz.quatano.android.taxi.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geocoding result built from the first entry of "results" only.
 */
public class ApiBaseResults$ApiGeocodeResult extends ApiBaseResults$ApiGoogleResult {

	public final ApiBaseParams$ApiGeocodeParam params;
	public final ApiBaseCommon$ApiPlace place;

	public ApiBaseResults$ApiGeocodeResult(ApiBaseParams$ApiGeocodeParam params, JSONObject objRoot) throws JSONException {
		super(objRoot);

		this.params = params;

		// With an OK status, an empty results array throws JSONException.
		if (isSuccess()) {
			final JSONObject objResult = objRoot.getJSONArray("results").getJSONObject(0),
					objLocation = objResult.getJSONObject("geometry").getJSONObject("location");
			place = new ApiBaseCommon$ApiPlace(ApiBaseCommon$ApiGeoPoint.fromJson(objLocation, "lat", "lng", false),
					ApiBaseResults$ApiGetDirectionsResult.trimAddress(objResult.getString("formatted_address")));
		} else {
			place = null;
		}
	}

	public ApiBaseResults$ApiGeocodeResult(DataReader data) {
		super(data);

		// Params come right after the base status fields, matching the order in writeTo.
		params = new ApiBaseParams$ApiGeocodeParam(data);

		if (isSuccess()) {
			place = new ApiBaseCommon$ApiPlace(data);
		} else {
			place = null;
		}
	}

	@Override
	public final void writeTo(DataWriter data, int flags) {
		super.writeTo(data, flags);

		params.writeTo(data, flags);

		// The place exists only on success, so the reader skips it otherwise.
		if (isSuccess()) {
			place.writeTo(data, flags);
		}
	}

	public static final ResultCreator CREATOR = new GeocodeResultCreator();

}
