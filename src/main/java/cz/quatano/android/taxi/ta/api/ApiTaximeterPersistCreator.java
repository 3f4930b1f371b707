package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Rebuilds ApiCommon.ApiTaximeterPersist objects from a DataReader and makes typed arrays of them.
 */
final class ApiTaximeterPersistCreator extends ResultCreator
{

    @Override
    public final Object createFromReader(DataReader reader)
    {
        return new ApiCommon.ApiTaximeterPersist(reader);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ApiCommon.ApiTaximeterPersist[i];
    }

}
