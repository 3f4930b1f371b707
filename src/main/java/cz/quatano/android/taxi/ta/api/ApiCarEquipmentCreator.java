/*
 * Lets ResultCreator build ApiCommon.ApiCarEquipment: the DataReader constructor does the reading,
 * and newArray makes an array of that exact type, so casting it works.
 */
package cz.quatano.android.taxi.ta.api;

/**
 * Reads one ApiCommon.ApiCarEquipment. newArray must return the same element type.
 */
final class ApiCarEquipmentCreator extends cz.quatano.android.taxi.lib.api.ResultCreator {
	@Override
	public final Object createFromReader(cz.quatano.android.taxi.lib.api.DataReader reader) {
		return new ApiCommon.ApiCarEquipment(reader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApiCommon.ApiCarEquipment[size];
	}
}
