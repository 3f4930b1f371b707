/*
 * Turns a DataReader into an ApiParams.ApiLoginDriverParam through its reader constructor, and
 * allocates null-filled arrays of that exact type.
 */
package cz.quatano.android.taxi.ta.api;

final class LoginDriverParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiLoginDriverParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiLoginDriverParam[size];
	}
}
