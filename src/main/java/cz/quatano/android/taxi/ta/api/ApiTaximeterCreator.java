package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Rebuilds ApiCommon.ApiTaximeter objects from a DataReader and makes typed arrays.
 */
final class ApiTaximeterCreator extends ResultCreator
{

    @Override
    public final Object createFromReader(DataReader reader)
    {
        return new ApiCommon.ApiTaximeter(reader);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ApiCommon.ApiTaximeter[i];
    }

}
