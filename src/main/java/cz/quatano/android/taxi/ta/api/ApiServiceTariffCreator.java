package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Reads an ApiCommon.ApiServiceTariff from a DataReader; newArray gives a typed array with null
 * elements.
 */
final class ApiServiceTariffCreator extends ResultCreator {

    @Override
    public final Object createFromReader(DataReader reader) {
        return new ApiCommon.ApiServiceTariff(reader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApiCommon.ApiServiceTariff[size];
    }
}
