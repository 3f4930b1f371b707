package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Reads an ApiCommon.ApiMessage from a DataReader; newArray gives a typed array with null
 * elements.
 */
final class ApiMessageCreator extends ResultCreator {

    @Override
    public final Object createFromReader(DataReader reader) {
        return new ApiCommon.ApiMessage(reader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApiCommon.ApiMessage[size];
    }
}
