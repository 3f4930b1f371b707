/*
 * Rebuilds ApiBaseResults.ApiReverseGeocodeResult objects from a DataReader and makes typed arrays
 * of them for ResultCreator callers.
 */
package cz.quatano.android.taxi.lib.api;

final class ReverseGeocodeResultCreator extends ResultCreator {

  @Override
  public final Object createFromReader(DataReader reader) {
    return new ApiBaseResults.ApiReverseGeocodeResult(reader);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ApiBaseResults.ApiReverseGeocodeResult[size];
  }

}
