/*
 * Plugs ApiStartTariff into the generic ResultCreator reading, one instance per reader call.
 */
package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Rebuilds ApiCommon.ApiStartTariff objects from a DataReader and makes typed arrays.
 */
final class ApiStartTariffCreator extends ResultCreator
{

    @Override
    public final Object createFromReader(DataReader reader)
    {
        return new ApiCommon.ApiStartTariff(reader);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array's runtime type is ApiStartTariff[], so callers can cast it; every slot starts
        // null.
        return new ApiCommon.ApiStartTariff[i];
    }

}
