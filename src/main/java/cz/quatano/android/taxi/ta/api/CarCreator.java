/*
 * Turns a DataReader into an ApiCommon.ApiCar through its reader constructor, and allocates
 * null-filled arrays of that type.
 */
package cz.quatano.android.taxi.ta.api;

final class CarCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiCommon.ApiCar(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiCommon.ApiCar[size];
	}
}
