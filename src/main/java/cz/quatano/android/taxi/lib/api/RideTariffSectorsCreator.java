/*
 * Builds ApiBaseCommon.ApiRideTariffSectors objects from a DataReader, and typed arrays of that
 * element type.
 */
package cz.quatano.android.taxi.lib.api;

final class RideTariffSectorsCreator extends ResultCreator {
	
	@Override
	public final Object createFromReader(DataReader r) {
		return new ApiBaseCommon.ApiRideTariffSectors(r);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new ApiBaseCommon.ApiRideTariffSectors[size];
	}

}
