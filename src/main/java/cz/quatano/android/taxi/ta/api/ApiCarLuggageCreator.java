/*
 * Ties ResultCreator to ApiCommon.ApiCarLuggage: its DataReader constructor reads the fields, and
 * newArray makes a typed array, so casting it to that type works.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiCommon.ApiCarLuggage. newArray must return the same element type.
 */
final class ApiCarLuggageCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiCommon.ApiCarLuggage(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiCommon.ApiCarLuggage[size];
	}
}
