package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPointExt;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideRate;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

public class ApiCommon$ApiTaximeterPersist extends ApiBase$ApiParcelable {

	public static final ResultCreator CREATOR = new ApiTaximeterPersistCreator();

	private final int tariffId;
	private final ApiCommon$ApiStartRate startRate;
	private final ApiBaseCommon$ApiRideRate rideRate;
	private final double latitude;
	private final double longitude;
	private final ImmutableList<ApiBaseCommon$ApiGeoPointExt> points;
	private final ImmutableList<ApiBaseCommon$ApiGeoPointExt> extraPoints;

	private final long startTime;
	private final long endTime;
	private final int status;
	private final ApiBaseCommon$ApiPlace origin;
	private final ApiBaseCommon$ApiPlace destination;

	/**
	 * The read order must match writeToParcel exactly: tariff, start rate, ride rate, coordinates,
	 * the two point lists, times, status, then the optional places.
	 */
	public ApiCommon$ApiTaximeterPersist(DataReader data) {

		tariffId = data.readInt();
		startRate = new ApiCommon$ApiStartRate(data);
		rideRate = new ApiBaseCommon$ApiRideRate(data);
		latitude = data.readDouble();
		longitude = data.readDouble();

		// Each list is an int count followed by that many points. A count of 0 gives an empty
		// list, and a negative count throws NegativeArraySizeException.
		ApiBaseCommon$ApiGeoPointExt[] pointsArray = new ApiBaseCommon$ApiGeoPointExt[data.readInt()];
		for (int i = 0; i < pointsArray.length; i++) {
			pointsArray[i] = new ApiBaseCommon$ApiGeoPointExt(data);
		}
		points = ImmutableList.copyOf(pointsArray);

		ApiBaseCommon$ApiGeoPointExt[] extraPointsArray = new ApiBaseCommon$ApiGeoPointExt[data.readInt()];
		for (int i = 0; i < extraPointsArray.length; i++) {
			extraPointsArray[i] = new ApiBaseCommon$ApiGeoPointExt(data);
		}
		extraPoints = ImmutableList.copyOf(extraPointsArray);

		startTime = data.readLong();
		endTime = data.readLong();
		status = data.readInt();
		// Each place is preceded by a presence flag. If the flag is false, the field is null and
		// no place data follows.
		origin = data.readBoolean() ? new ApiBaseCommon$ApiPlace(data) : null;
		destination = data.readBoolean() ? new ApiBaseCommon$ApiPlace(data) : null;

	}

	@Override
	public final void writeToParcel(DataWriter data, int flags) {

		data.writeInt(tariffId);
		// startRate and rideRate are written without a null check, so both must be non-null.
		startRate.writeToParcel(data, flags);
		rideRate.writeToParcel(data, flags);

		data.writeDouble(latitude);
		data.writeDouble(longitude);

		writeParcelableList(data, flags, points);
		writeParcelableList(data, flags, extraPoints);

		data.writeLong(startTime);
		data.writeLong(endTime);
		data.writeInt(status);

		// The flag is written whether or not the place exists. Place data follows only for a
		// non-null place, matching the constructor's check.
		if (data.writeBoolean(origin != null)) {
			origin.writeToParcel(data, flags);
		}
		if (data.writeBoolean(destination != null)) {
			destination.writeToParcel(data, flags);
		}

	}

}
