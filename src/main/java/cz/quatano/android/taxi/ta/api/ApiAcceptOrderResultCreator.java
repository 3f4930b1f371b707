/*
 * Ties ResultCreator reading to ApiResults.ApiAcceptOrderResult: its DataReader constructor reads
 * the fields, and newArray makes a real ApiAcceptOrderResult array, so casting it to that type
 * works.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiResults.ApiAcceptOrderResult. newArray must return the same element type.
 */
final class ApiAcceptOrderResultCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiResults.ApiAcceptOrderResult(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiResults.ApiAcceptOrderResult[size];
	}
}
