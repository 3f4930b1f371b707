/*
 * Turns a DataReader into an ApiParams.ApiDeleteCarParam through its reader constructor, and
 * allocates null-filled arrays of that exact type.
 */
package cz.quatano.android.taxi.ta.api;

final class DeleteCarParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiDeleteCarParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiDeleteCarParam[size];
	}
}
