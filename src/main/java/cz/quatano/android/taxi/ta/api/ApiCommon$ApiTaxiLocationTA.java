package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.VehicleType;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiTaxiLocationTA extends ApiBase$ApiParcelable {

    public static final ResultCreator CREATOR = new ApiTaxiLocationTACreator();
	
	public final int driverId;
	public final VehicleType type;
	public final ApiBaseCommon$ApiGeoPoint location;
	
	public ApiCommon$ApiTaxiLocationTA(DataReader data) {
		this.driverId = data.readInt();
		// The vehicle type travels as its numeric id and is read back through VehicleType.fromId,
		// so writeToParcel writes type.id.
		this.type = VehicleType.fromId(data.readInt());
		this.location = new ApiBaseCommon$ApiGeoPoint(data);
	}
	
	public ApiCommon$ApiTaxiLocationTA(JSONObject json) throws JSONException {
		this.driverId = json.getInt("driverId");
		this.type = VehicleType.fromId(json.getInt("type"));
		// The point comes from the flat "latitude" and "longitude" keys of this same object, not
		// from a nested object.
		this.location = ApiBaseCommon$ApiGeoPoint.fromJson(json, "latitude", "longitude", false);
	}

	@Override
	public final void writeToParcel(DataWriter data, int flags) {
		
		// The order (driver, type id, location) must match the DataReader constructor.
		data.writeInt(driverId);
		data.writeInt(type.id);
		location.writeToParcel(data, flags);
		
	}
}
