package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Only a DataReader constructor exists, so instances are rebuilt from a stream and are not parsed
 * from JSON here.
 */
public class ApiCommon$ApiTaxi extends ApiBase$ApiParcelable {

    public static final ResultCreator CREATOR = new ApiTaxiCreator();
	
	private final boolean available;
	private final ApiCommon$ApiDriverTA driver;
	private final ApiCommon$ApiCar car;
	private final ApiBaseCommon$ApiGeoPoint location;
	
	public ApiCommon$ApiTaxi(DataReader data) {
		
		available = data.readBoolean();
		driver = new ApiCommon$ApiDriverTA(data);
		car = new ApiCommon$ApiCar(data);
		location = new ApiBaseCommon$ApiGeoPoint(data);
		
	}

	@Override
	public final void writeToParcel(DataWriter data, int flags) {

		// The order (available, driver, car, location) must match the DataReader constructor. Each
		// nested object writes its own fields into the same stream.
		data.writeBoolean(available);
		driver.writeToParcel(data, flags);
		car.writeToParcel(data, flags);
		location.writeToParcel(data, flags);
		
	}
 
}
