package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are private and only move through the parcel and JSON conversions.
 */
public class ApiCommon$ApiCarTariff extends ApiBase$ApiParcelable {

	public static final ResultCreator CREATOR = new ApiCarTariffCreator();

	private final int tariffId;
	private final String name;
	private final int startingRateId;
	private final String startingRateName;
	private final int rideRateId;
	private final String rideRateName;

	/**
	 * Reads each id before its name for tariff, starting rate and ride rate, matching
	 * writeToParcel.
	 */
	public ApiCommon$ApiCarTariff(DataReader in) {

		tariffId = in.readInt();
		name = in.readString();
		startingRateId = in.readInt();
		startingRateName = in.readString();
		rideRateId = in.readInt();
		rideRateName = in.readString();
	}

	public ApiCommon$ApiCarTariff(JSONObject json) throws JSONException {

		// All six keys are required. Any missing one throws JSONException.
		tariffId = json.getInt("tariffId");
		name = json.getString("name");
		startingRateId = json.getInt("startingRateId");
		startingRateName = json.getString("startingRateName");
		rideRateId = json.getInt("rideRateId");
		rideRateName = json.getString("rideRateName");

	}

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		out.writeInt(tariffId);
		out.writeString(name);
		out.writeInt(startingRateId);
		out.writeString(startingRateName);
		out.writeInt(rideRateId);
		out.writeString(rideRateName);

	}
}
