/*
 * Builds one ApiParams.ApiUpdateRideRateParam from a DataReader through its constructor and
 * allocates arrays of it, extending ResultCreator although it yields a parameter object.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiParams.ApiUpdateRideRateParam. newArray must return the same element type.
 */
final class ApiUpdateRideRateParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiUpdateRideRateParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiUpdateRideRateParam[size];
	}
}
