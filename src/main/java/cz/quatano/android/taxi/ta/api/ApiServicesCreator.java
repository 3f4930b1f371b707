package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Reads an ApiCommon.ApiServices from a DataReader; newArray gives a typed array with null
 * elements.
 */
final class ApiServicesCreator extends ResultCreator {

    @Override
    public final Object createFromReader(DataReader reader) {
        return new ApiCommon.ApiServices(reader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApiCommon.ApiServices[size];
    }
}
