/*
 * Turns a DataReader into an ApiParams.ApiCreateCarParam through its reader constructor, and
 * allocates null-filled arrays of that exact type.
 */
package cz.quatano.android.taxi.ta.api;

final class CreateCarParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiCreateCarParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiCreateCarParam[size];
	}
}
