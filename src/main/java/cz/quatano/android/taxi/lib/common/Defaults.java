package cz.quatano.android.taxi.lib.common;

import android.text.InputFilter;

import b.a.a.c_2;

@SuppressWarnings("WeakerAccess")
public class Defaults {

  public static final c_2 ZERO_LONG = new c_2(0L);
  public static final c_2 ZERO_BYTE = new c_2((byte) 0);
  /**
   * One instance is shared by all fields; the filter keeps no per-field state.
   */
  public static final InputFilter PRICE_FILTER = new PriceInputFilter();
}
