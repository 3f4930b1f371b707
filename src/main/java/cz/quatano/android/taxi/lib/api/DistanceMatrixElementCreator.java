/*
 * Builds ApiBaseCommon.ApiDistanceMatrixElement objects from a DataReader, and typed arrays of
 * that element for ResultCreator.
 */
package cz.quatano.android.taxi.lib.api;

final class DistanceMatrixElementCreator extends ResultCreator {
	
	@Override
	public final Object createFromReader(DataReader r) {
		return new ApiBaseCommon.ApiDistanceMatrixElement(r);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new ApiBaseCommon.ApiDistanceMatrixElement[size];
	}

}
