/*
 * Rebuilds ApiBaseResults.ApiBeBatchResult objects from a DataReader and makes typed arrays of
 * them for ResultCreator callers.
 */
package cz.quatano.android.taxi.lib.api;

final class BatchResultCreator extends ResultCreator {

  @Override
  public final Object createFromReader(DataReader reader) {
    return new ApiBaseResults.ApiBeBatchResult(reader);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ApiBaseResults.ApiBeBatchResult[size];
  }

}
