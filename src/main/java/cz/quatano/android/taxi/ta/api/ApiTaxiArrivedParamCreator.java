/*
 * Builds one ApiParams.ApiTaxiArrivedParam from a DataReader through its constructor and allocates
 * arrays of it, extending ResultCreator although it yields a parameter object.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiParams.ApiTaxiArrivedParam. newArray must return the same element type.
 */
final class ApiTaxiArrivedParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiTaxiArrivedParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiTaxiArrivedParam[size];
	}
}
