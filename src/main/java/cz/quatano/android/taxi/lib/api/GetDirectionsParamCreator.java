/*
 * Rebuilds ApiBaseParams.ApiGetDirectionsParam objects from a DataReader and makes typed arrays of
 * them for ResultCreator callers.
 */
package cz.quatano.android.taxi.lib.api;

final class GetDirectionsParamCreator extends ResultCreator {

  @Override
  public final Object createFromReader(DataReader reader) {
    return new ApiBaseParams.ApiGetDirectionsParam(reader);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ApiBaseParams.ApiGetDirectionsParam[size];
  }

}
