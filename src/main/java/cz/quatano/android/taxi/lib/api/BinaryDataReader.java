/*
 * Reads back the layout BinaryDataWriter produces: a leading version int, then primitives, strings
 * and PNG bitmaps. A string or bitmap is either inline or an index to one read earlier, so the
 * reader keeps lists of what it has decoded. Every value must be read in the order it was written.
 * IOExceptions become unchecked RuntimeExceptions.
 */
package cz.quatano.android.taxi.lib.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BinaryDataReader implements DataReader {

  private final DataInputStream input;

  /**
   * Strings in first-seen order. A back-reference index points into this list, matching the
   * writer's map size when that string was first written.
   */
  private final List strings = new ArrayList();

  private final List bitmaps = new ArrayList();

  /**
   * First int of the stream, read in the constructor before any other value.
   */
  public final int version;

  public BinaryDataReader(DataInputStream newInput) {
    input = newInput;
    version = readInt();
  }

  @Override
  public final boolean readBoolean() {
    try {
      return input.readBoolean();
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final int readInt() {
    try {
      return input.readInt();
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final long readLong() {
    try {
      return input.readLong();
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final double readDouble() {
    try {
      return input.readDouble();
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final String readString() {
    try {
      String result;
      // A true flag means a new UTF string follows, false means an int index. For example, writing
      // "a", "b", "a" gives true "a", true "b", false 0.
      if (input.readBoolean()) {
        result = input.readUTF();
        strings.add(result);
      } else {
        final int index = input.readInt();
        result = (String) strings.get(index);
      }
      return result;
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  @Override
  public final Bitmap readBitmap() {
    try {
      Bitmap result = null;
      // The outer flag is presence: false returns null and reads nothing more. The inner flag
      // picks a length-prefixed inline PNG or an index into bitmaps.
      if (readBoolean()) {
        if (input.readBoolean()) {
          final byte[] png = new byte[input.readInt()];
          input.readFully(png);
          result = BitmapFactory.decodeByteArray(png, 0, png.length);
          if (result == null) {
            throw new RuntimeException();
          }
          bitmaps.add(result);
        } else {
          final int index = input.readInt();
          result = (Bitmap) bitmaps.get(index);
        }
      }
      return result;
    } catch (IOException ex) {
      throw new RuntimeException();
    }
  }

  /**
   * The lists are cleared only if closing the stream succeeds. A failure to close is printed, not
   * thrown.
   */
  public final void close() {
    try {
      input.close();
      strings.clear();
      bitmaps.clear();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

}
