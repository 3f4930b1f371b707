/*
 * Shared constants: two DateTime values, both at the epoch instant, and one PriceInputFilter
 * instance reused wherever it is applied.
 */
package cz.quatano.android.taxi.lib.common;

import android.text.InputFilter;

import org.joda.time.DateTime;

@SuppressWarnings("WeakerAccess")
public class Defaults {

  public static final DateTime ZERO_LONG = new DateTime(0L);
  public static final DateTime ZERO_BYTE = new DateTime((byte) 0);
  public static final InputFilter PRICE_FILTER = new PriceInputFilter();
}
