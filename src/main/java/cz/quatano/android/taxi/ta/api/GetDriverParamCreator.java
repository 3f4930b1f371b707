/*
 * Turns a DataReader into an ApiParams.ApiGetDriverParam through its reader constructor, and
 * allocates null-filled arrays of that exact type.
 */
package cz.quatano.android.taxi.ta.api;

final class GetDriverParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiGetDriverParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiGetDriverParam[size];
	}
}
