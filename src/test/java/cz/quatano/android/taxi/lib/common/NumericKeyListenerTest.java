/*
 * Checks NumericKeyListener's filter for text typed at the end of a field. A null result keeps the
 * typed text as it is, an empty result drops it, and any other result is inserted instead. With
 * true the listener allows one decimal separator, and with the no-argument constructor it allows
 * none.
 */
package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumericKeyListenerTest {

  /**
   * The cursor is at the end of dest, with nothing selected.
   */
  private static CharSequence type(NumericKeyListener listener, String dest, String source) {
    return listener.filter(source, 0, source.length(), new SpannedString(dest), dest.length(), dest.length());
  }

  @Test
  public void decimalModeTakesOneSeparator() {
    final NumericKeyListener decimal = new NumericKeyListener(true);
    assertNull(type(decimal, "12", ","));
    // A dot already in dest counts as a separator, so a comma after 12.5 is refused.
    assertEquals("", type(decimal, "12.5", ","));
    // of two pasted separators the last one stays
    assertEquals("35,", type(decimal, "1", "3,5,").toString());
    assertEquals("", type(new NumericKeyListener(), "12", "."));
  }
}
