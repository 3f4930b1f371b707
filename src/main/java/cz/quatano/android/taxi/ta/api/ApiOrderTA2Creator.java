package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Reads an ApiCommon.ApiOrderTA2 from a DataReader; newArray gives a typed array with null
 * elements.
 */
final class ApiOrderTA2Creator extends ResultCreator {

    @Override
    public final Object createFromReader(DataReader reader) {
        return new ApiCommon.ApiOrderTA2(reader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApiCommon.ApiOrderTA2[size];
    }
}
