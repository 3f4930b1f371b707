/*
 * Builds ApiCommon.ApiDriverProfile objects from a DataReader for ResultCreator, where newArray
 * gives a typed array of the requested size and createFromReader reads one instance.
 */
package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

final class ApiDriverProfileCreator extends ResultCreator
{
    @Override
    public final Object[] newArray(int size)
    {
        return new ApiCommon.ApiDriverProfile[size];
    }

    @Override
    public final Object createFromReader(DataReader reader)
    {
        return new ApiCommon.ApiDriverProfile(reader);
    }
}
