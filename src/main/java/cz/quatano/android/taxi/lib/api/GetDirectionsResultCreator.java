/*
 * Rebuilds ApiBaseResults.ApiGetDirectionsResult objects from a DataReader and makes typed arrays
 * of them for ResultCreator callers.
 */
package cz.quatano.android.taxi.lib.api;

final class GetDirectionsResultCreator extends ResultCreator {

  @Override
  public final Object createFromReader(DataReader reader) {
    return new ApiBaseResults.ApiGetDirectionsResult(reader);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ApiBaseResults.ApiGetDirectionsResult[size];
  }

}
