/*
 * Rebuilds ApiBaseParams.ApiGetDistanceMatrixParam objects from a DataReader and makes typed
 * arrays of them for ResultCreator callers.
 */
package cz.quatano.android.taxi.lib.api;

final class DistanceMatrixParamCreator extends ResultCreator {

  @Override
  public final Object createFromReader(DataReader reader) {
    return new ApiBaseParams.ApiGetDistanceMatrixParam(reader);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ApiBaseParams.ApiGetDistanceMatrixParam[size];
  }

}
