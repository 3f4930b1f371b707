/*
 * Turns a DataReader into an ApiParams.ApiCreateNakedStartTariffParam through its reader
 * constructor, and allocates null-filled arrays of that exact element type, sized as requested.
 */
package cz.quatano.android.taxi.ta.api;

final class CreateNakedStartTariffParamCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiParams.ApiCreateNakedStartTariffParam(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiParams.ApiCreateNakedStartTariffParam[size];
	}
}
