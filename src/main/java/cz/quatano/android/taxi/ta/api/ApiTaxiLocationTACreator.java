package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Rebuilds ApiCommon.ApiTaxiLocationTA objects from a DataReader and makes typed arrays of them.
 */
final class ApiTaxiLocationTACreator extends ResultCreator
{

    @Override
    public final Object createFromReader(DataReader reader)
    {
        return new ApiCommon.ApiTaxiLocationTA(reader);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ApiCommon.ApiTaxiLocationTA[i];
    }

}
