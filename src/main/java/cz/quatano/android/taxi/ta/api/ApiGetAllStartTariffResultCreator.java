/*
 * Turns a DataReader into one ApiResults.ApiGetAllStartTariffResult by passing the reader to its
 * constructor, and allocates arrays of that type, both as ResultCreator overrides.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiResults.ApiGetAllStartTariffResult. newArray must return the same element type.
 */
final class ApiGetAllStartTariffResultCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiResults.ApiGetAllStartTariffResult(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiResults.ApiGetAllStartTariffResult[size];
	}
}
