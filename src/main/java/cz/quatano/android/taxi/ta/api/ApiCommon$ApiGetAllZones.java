package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiGetAllZones extends ApiBase$ApiParcelable {
	public static final ResultCreator<ApiCommon$ApiGetAllZones> CREATOR = new ApiGetAllZonesCreator();
	
	public int zoneId;
	public String name;
	public int type;
	
	/**
	 * Entry holding only a name; zoneId and type are 0.
	 */
	public ApiCommon$ApiGetAllZones(String name) {
		this.zoneId = 0;
		this.name = name;
		this.type = 0;
	}

	public ApiCommon$ApiGetAllZones(DataReader in) {
		zoneId = in.readInt();
		type = in.readInt();
		name = in.readString();
	}
	
	public ApiCommon$ApiGetAllZones(JSONObject root) throws JSONException {
		zoneId = root.getInt("zoneId");
		type = root.getInt("type");
		name = root.getString("name");
	}

	/**
	 * Order is zoneId, type, name, matching the DataReader constructor. Only the parcel form
	 * depends on order; JSON is read by key.
	 */
	@Override
	public final void writeToParcel(DataWriter dest, int flags) {
		dest.writeInt(zoneId);
		dest.writeInt(type);
		dest.writeString(name);
	}
}
