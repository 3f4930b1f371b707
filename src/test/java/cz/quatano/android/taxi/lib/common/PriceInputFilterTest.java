/*
 * Checks the price input filter in Defaults by typing source over a span of dest. The returned
 * text is what gets inserted, and it is empty when the input is refused. The tests show its
 * limits: at most eight digits before the comma, at most two after it, one comma only after a
 * digit, and digits only.
 */
package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceInputFilterTest {

  /** What the filter lets through when source is typed over dest[start, end). */
  private static String type(String dest, int start, int end, String source) {
    return Defaults.PRICE_FILTER.filter(source, 0, source.length(), new SpannedString(dest), start, end).toString();
  }

  @Test
  public void acceptsPricesWithUpToTwoDecimals() {
    assertEquals("5", type("", 0, 0, "5"));
    assertEquals("12345678", type("", 0, 0, "12345678"));
    assertEquals(",", type("12", 2, 2, ","));
    // a typed dot becomes the comma
    assertEquals(",5", type("12", 2, 2, ".5"));
    assertEquals("9", type("12,5", 4, 4, "9"));
  }

  @Test
  public void refusesWhatWouldNotBeAPrice() {
    // Eight digits is the most before the comma, so a ninth is refused.
    assertEquals("", type("12345678", 8, 8, "9"));
    // Two decimals are already there, so a third is refused.
    assertEquals("", type("12,50", 5, 5, "1"));
    // A comma needs a digit before it.
    assertEquals("", type("", 0, 0, ","));
    assertEquals("", type("12,5", 4, 4, ","));
    assertEquals("", type("12", 2, 2, "a"));
  }
}
