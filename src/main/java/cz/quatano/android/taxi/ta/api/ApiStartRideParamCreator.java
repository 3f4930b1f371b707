/*
 * Builds one ApiParams.ApiStartRideParam from a DataReader through its constructor and allocates
 * arrays of it, extending ResultCreator although it yields a parameter object.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiParams.ApiStartRideParam. newArray must return the same element type.
 */
final class ApiStartRideParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiStartRideParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiStartRideParam[size];
	}
}
