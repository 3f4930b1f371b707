package cz.quatano.android.taxi.ta.api;

import time.core.model.TimePoint;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ban with a reason and start/end times, read from JSON or a DataReader stream and written back
 * through writeToParcel.
 */
public class ApiCommon$ApiBan extends ApiBase$ApiParcelable {

	public static final String BUNDLE_KEY = ApiCommon$ApiBan.class.getName() + ".BUNDLE_KEY";
	public static final ResultCreator CREATOR = new BanCreator();

	public final String reason;
	public final TimePoint startTime;
	public final TimePoint endTime;

	/**
	 * Reads reason, start and end in the same order writeToParcel writes them. Changing either
	 * side alone shifts every later value.
	 */
	public ApiCommon$ApiBan(DataReader in) {

		reason = in.readString();
		startTime = new TimePoint(in.readLong());
		endTime = new TimePoint(in.readLong());

	}

	public ApiCommon$ApiBan(JSONObject json) throws JSONException {

		reason = json.getString("reason");
		startTime = TimeUtils.fromEpochSeconds(json.getLong("startTime"));
		// endTime is optional in JSON. When it is missing, 0 seconds is passed on instead of
		// throwing.
		endTime = TimeUtils.fromEpochSeconds(json.optLong("endTime", 0));

	}

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		out.writeString(reason);
		out.writeLong(startTime.epochSeconds);
		out.writeLong(endTime.epochSeconds);

	}

	@Override
	public boolean equals(Object another) {
		if (this == another)
			return true;
		if (!(another instanceof ApiCommon$ApiBan))
			return false;
		final ApiCommon$ApiBan other = (ApiCommon$ApiBan) another;
		// Times are compared by their epoch seconds, not by TimePoint identity or equals.
		return ObjectUtils.nullSafeEquals(reason, other.reason) && startTime.epochSeconds == other.startTime.epochSeconds
				&& endTime.epochSeconds == other.endTime.epochSeconds;
	}

	@Override
	public int hashCode() {
		int hash = 17;
		// reason must not be null here.
		hash = 31 * hash + reason.hashCode();
		// The (int) cast keeps only the low 32 bits of the seconds. Equal bans still get equal
		// hashes.
		hash = 31 * hash + (int) startTime.epochSeconds;
		hash = 31 * hash + (int) endTime.epochSeconds;
		return hash;
	}
}
