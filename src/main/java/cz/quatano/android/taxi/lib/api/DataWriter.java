/*
 * Writes typed values in sequence for a DataReader to read back in the same order. writeBoolean
 * returns its argument so callers can branch on the flag.
 */
package cz.quatano.android.taxi.lib.api;

import android.graphics.Bitmap;

public interface DataWriter {

  public abstract void writeInt(int value);

  public abstract void writeLong(long value);

  public abstract void writeDouble(double value);

  public abstract void writeString(String value);

  public abstract void writeBitmap(Bitmap value, int quality);

  public abstract boolean writeBoolean(boolean value);

}
