/*
 * Turns a DataReader into one ApiResults.ApiGetAllRideTariffResult by passing the reader to its
 * constructor, and allocates arrays of that type, both as ResultCreator overrides.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiResults.ApiGetAllRideTariffResult. newArray must return the same element type.
 */
final class ApiGetAllRideTariffResultCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiResults.ApiGetAllRideTariffResult(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiResults.ApiGetAllRideTariffResult[size];
	}
}
