/*
 * Builds one ApiParams.ApiUpdateStartRateParam from a DataReader through its constructor and
 * allocates arrays of it, extending ResultCreator although it yields a parameter object.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiParams.ApiUpdateStartRateParam. newArray must return the same element type.
 */
final class ApiUpdateStartRateParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiUpdateStartRateParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiUpdateStartRateParam[size];
	}
}
