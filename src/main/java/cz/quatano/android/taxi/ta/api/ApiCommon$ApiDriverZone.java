package cz.quatano.android.taxi.ta.api;

import datetime.core.model.TimePoint;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zone of a driver with a from/to time range.
 */
public class ApiCommon$ApiDriverZone extends ApiBase$ApiParcelable
{
	public static final ResultCreator<ApiCommon$ApiDriverZone> CREATOR = new ApiDriverZoneCreator();
	
	/**
	 * ID zóny
	 */
	private final int zoneId;
	public final String name;
	private final TimePoint from;
	public final TimePoint to;
	
	public ApiCommon$ApiDriverZone(DataReader in) {
		zoneId = in.readInt();
		name = in.readString();
		from = new TimePoint(in.readLong());
		to = new TimePoint(in.readLong());
	}
	
	public ApiCommon$ApiDriverZone(JSONObject root) throws JSONException {
		zoneId = root.getInt("zoneId");
		name = root.getString("name");
		// JSON carries the times as numbers converted by TimeUtils.fromEpochSeconds, while the
		// parcel stores TimePoint.time directly, so the two number formats must not be mixed.
		from = TimeUtils.fromEpochSeconds(root.getLong("from"));
		to = TimeUtils.fromEpochSeconds(root.getLong("to"));
	}

	@Override
	public final void writeToParcel(DataWriter dest, int flags) {
		dest.writeInt(zoneId);
		dest.writeString(name);
		dest.writeLong(from.time);
		dest.writeLong(to.time);
	}
}
