package cz.quatano.android.taxi.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiBaseResults$ApiReverseGeocodeResult extends ApiBaseResults$ApiGoogleResult {

	public final ApiBaseParams$ApiReverseGeocodeParam params;
	public final ApiBaseCommon$ApiPlace place;

	public ApiBaseResults$ApiReverseGeocodeResult(ApiBaseParams$ApiReverseGeocodeParam params, JSONObject objRoot) throws JSONException {
		super(objRoot);

		this.params = params;

		if (isSuccess()) {
			final JSONObject objResult = objRoot.getJSONArray("results").getJSONObject(0),
				objLocation = objResult.getJSONObject("geometry").getJSONObject("location");
			place = new ApiBaseCommon$ApiPlace(ApiBaseCommon$ApiGeoPoint.fromJson(objLocation, "lat", "lng", false),
				ApiBaseResults$ApiGetDirectionsResult.trimAddress(objResult.getString("formatted_address")));
		} else {
			place = null;
		}
	}

	public ApiBaseResults$ApiReverseGeocodeResult(DataReader data) {
		super(data);

		params = new ApiBaseParams$ApiReverseGeocodeParam(data);

		if (isSuccess()) {
			place = new ApiBaseCommon$ApiPlace(data);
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
