package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Reads an ApiCommon.ApiRatingFromDriver from a DataReader; newArray gives a typed array with null
 * elements.
 */
final class ApiRatingFromDriverCreator extends ResultCreator {

    @Override
    public final Object createFromReader(DataReader reader) {
        return new ApiCommon.ApiRatingFromDriver(reader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApiCommon.ApiRatingFromDriver[size];
    }
}
