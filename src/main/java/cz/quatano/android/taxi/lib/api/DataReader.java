/*
 * Reads typed values in sequence. BinaryDataReader implements it, and values come back in the
 * order they were written.
 */
package cz.quatano.android.taxi.lib.api;

import android.graphics.Bitmap;

public interface DataReader {

  public abstract boolean readBoolean();

  public abstract int readInt();

  public abstract long readLong();

  public abstract double readDouble();

  public abstract String readString();

  public abstract Bitmap readBitmap();

}
