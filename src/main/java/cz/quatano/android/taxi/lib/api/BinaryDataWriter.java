/*
 * Writes values for BinaryDataReader to read back call for call: the version int first, then
 * primitives as they are. The first time a string or bitmap is written, it goes inline and gets
 * the next index in a map. Later equal values are written as only that index. Indices therefore
 * hold only within one writer's stream, and IOExceptions become unchecked RuntimeExceptions.
 */
package cz.quatano.android.taxi.lib.api;

import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BinaryDataWriter implements DataWriter {

  private final int version;

  private final DataOutputStream output;

  /**
   * Maps each written string to its index. The index equals the map size at insert time, so
   * strings get 0, 1, 2 in first-write order.
   */
  private final Map stringIndices = new HashMap();

  private final Map bitmapIndices = new HashMap();

  public BinaryDataWriter(DataOutputStream newOutput, int newVersion) {
    version = newVersion;
    output = newOutput;
    // Goes out before anything else, so the reader's constructor finds it first.
    writeInt(version);
  }

  public final void close() {
    try {
      output.close();
      stringIndices.clear();
      bitmapIndices.clear();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final void writeDouble(double value) {
    try {
      output.writeDouble(value);
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final void writeInt(int value) {
    try {
      output.writeInt(value);
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final void writeLong(long value) {
    try {
      output.writeLong(value);
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final void writeBitmap(Bitmap value, int quality) {
    try {
      // Presence flag. When it is false, nothing else is written and the reader returns null.
      writeBoolean(value != null);
      if (value != null) {
        Integer index = (Integer) bitmapIndices.get(value);
        if (index == null) {
          output.writeBoolean(true);
          // The image is always PNG at quality 100. The quality argument does not reach compress.
          // Its length goes first, so the reader takes just these bytes from the stream.
          final java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
          if (!value.compress(Bitmap.CompressFormat.PNG, 100, png)) {
            throw new RuntimeException();
          }
          output.writeInt(png.size());
          png.writeTo(output);
          // Registered only after its bytes are written, taking the next index from the map size.
          bitmapIndices.put(value, new Integer(bitmapIndices.size()));
        } else {
          output.writeBoolean(false);
          output.writeInt(index.intValue());
        }
      }
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final void writeString(String value) {
    try {
      Integer index = (Integer) stringIndices.get(value);
      if (index == null) {
        output.writeBoolean(true);
        // writeUTF throws an IOException for strings whose encoded form exceeds 65535 bytes, and
        // that surfaces here as a RuntimeException.
        output.writeUTF(value);
        stringIndices.put(value, new Integer(stringIndices.size()));
      } else {
        output.writeBoolean(false);
        output.writeInt(index.intValue());
      }
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  /**
   * Returns its argument, so a caller can write a flag and branch on it in one expression.
   */
  @Override
  public final boolean writeBoolean(boolean value) {
    try {
      output.writeBoolean(value);
    } catch (IOException ex) {
      throw new RuntimeException();
    }
    return value;
  }

}
