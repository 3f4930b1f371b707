/*
 * Filters typed or pasted text for numeric fields. The platform NumberKeyListener first drops
 * characters outside the accepted set. Then, when signed or decimal mode is on, this class removes
 * separators and minus signs so the field holds at most one of each, with a minus only at the
 * start. getInputType tells the soft keyboard which numeric layout to show.
 */
package cz.quatano.android.taxi.lib.common;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Key listener accepting digits and, in decimal mode, a single dot or comma separator.
 */
public final class NumericKeyListener extends NumberKeyListener {

  /**
   * Indexed by flags: bit value 1 adds the minus sign, and bit value 2 adds the dot and comma
   * separators.
   */
  private static final char[][] CHAR_SETS = {
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'},
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'},
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ','},
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '.', ','}
  };

  private static NumericKeyListener[] INSTANCES = new NumericKeyListener[CHAR_SETS.length];

  private boolean signed = false;
  private boolean decimal;
  private char[] acceptedChars;

  public NumericKeyListener() {
    this(false);
  }

  public NumericKeyListener(boolean decimal) {
    this.decimal = decimal;

    int idx = 0;
    if (decimal) {
      idx |= 2;
    }
    acceptedChars = CHAR_SETS[idx];
  }

  @Override
  public final CharSequence filter(CharSequence source, int start, int end,
                             Spanned dest, int dstart, int dend) {

    CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);

    if (signed || decimal) {
      if (filtered != null) {
        source = filtered;
        start = 0;
        end = filtered.length();
      }

      // Existing sign and separator positions are collected only from the parts of dest that
      // remain, that is, outside the replaced range [dstart, dend).
      int sign = -1;
      int dec = -1;
      int dlen = dest.length();
      for (int i = 0; i < dstart; i++) {
        char c = dest.charAt(i);
        if (c == '-') {
          sign = i;
        } else if (c == '.' || c == ',') {
          dec = i;
        }
      }
      for (int i = dend; i < dlen; i++) {
        char c = dest.charAt(i);
        if (c == '-') {
          // Nothing may be inserted in front of an existing minus sign.
          return "";
        } else if (c == '.' || c == ',') {
          dec = i;
        }
      }

      SpannableStringBuilder stripped = null;

      // Walks backwards so deleting from stripped never shifts characters not yet visited, which
      // means the last of several pasted separators is kept; for example, pasting "2.3.4" into an
      // empty field yields "23.4".
      for (int i = end - 1; i >= start; i--) {
        char c = source.charAt(i);
        boolean strip = false;

        if (c == '-') {
          if (i != start || dstart != 0) {
            strip = true;
          } else {
            if (sign >= 0) {
              strip = true;
            } else {
              sign = i;
            }
          }
        } else if (c == '.' || c == ',') {
          if (dec >= 0) {
            strip = true;
          } else {
            dec = i;
          }
        }

        if (strip) {
          // A single rejected character, such as a second comma typed after "1.5", cancels the
          // whole edit.
          if (end == start + 1) {
            return "";
          } else {
            if (stripped == null) {
              stripped = new SpannableStringBuilder(source, start, end);
            }

            stripped.delete(i - start, i + 1 - start);
          }
        }
      }

      if (stripped != null) {
        return stripped;
      } else if (filtered != null) {
        return filtered;
      } else {
        return null;
      }
    }

    return filtered;
  }

  @Override
  protected final char[] getAcceptedChars() {
    return acceptedChars;
  }

  @Override
  public final int getInputType() {
    int cl = InputType.TYPE_CLASS_NUMBER;
    if (signed) {
      cl |= InputType.TYPE_NUMBER_FLAG_SIGNED;
    }
    if (decimal) {
      cl |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
    return cl;
  }

}
