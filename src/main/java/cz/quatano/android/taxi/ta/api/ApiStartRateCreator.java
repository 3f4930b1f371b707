package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Rebuilds ApiCommon.ApiStartRate objects from a DataReader and makes typed arrays.
 */
final class ApiStartRateCreator extends ResultCreator
{

    @Override
    public final Object createFromReader(DataReader reader)
    {
        return new ApiCommon.ApiStartRate(reader);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ApiCommon.ApiStartRate[i];
    }

}
