/*
 * Turns a DataReader into an ApiParams.ApiDeleteStartTariffParam through its reader constructor,
 * and allocates null-filled arrays of that exact element type.
 */
package cz.quatano.android.taxi.ta.api;

final class DeleteStartTariffParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiDeleteStartTariffParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiDeleteStartTariffParam[size];
	}
}
