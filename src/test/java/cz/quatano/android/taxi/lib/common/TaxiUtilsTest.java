/*
 * Checks TaxiUtils' price parsing and formatting in thousandths of a unit, its refusal of a
 * negative price, and its route polyline encoding in both directions.
 */
package cz.quatano.android.taxi.lib.common;

import static org.junit.Assert.assertEquals;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiUtilsTest {

  @Test
  public void parsesAndFormatsPricesInThousandths() {
    // A comma or a dot separates decimals and a space groups thousands. Decimals past the third
    // are dropped, not rounded: 12,5555 gives 12555, not 12556.
    assertEquals(12500, TaxiUtils.parsePrice("12,5"));
    assertEquals(500, TaxiUtils.parsePrice(".5"));
    assertEquals(1234000, TaxiUtils.parsePrice("1 234"));
    assertEquals(12050, TaxiUtils.parseDecimalPrice("12.05"));
    assertEquals(12555, TaxiUtils.parsePrice("12,5555"));
    // formatPrice always shows two decimals. formatPriceTrimmed rounds to two decimals and drops
    // them when they are zero: 12345 gives 12.35, 2002 gives 2, and 39996 rounds up to 40.
    assertEquals("12.50", TaxiUtils.formatPrice(12500));
    assertEquals("12.35", TaxiUtils.formatPriceTrimmed(12345));
    assertEquals("12", TaxiUtils.formatPriceTrimmed(12000));
    assertEquals("2", TaxiUtils.formatPriceTrimmed(2002));
    assertEquals("40", TaxiUtils.formatPriceTrimmed(39996));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesANegativePrice() {
    TaxiUtils.parsePrice("-3");
  }

  @Test
  public void encodesAndDecodesRoutePolylines() {
    final List<ApiBaseCommon.ApiGeoPoint> route = Arrays.asList(
        new ApiBaseCommon.ApiGeoPoint(50087550, 14420760), new ApiBaseCommon.ApiGeoPoint(50075530, 14437800));
    // Encoding the two points and decoding the string give the second point back exactly, in
    // millionths of a degree.
    assertEquals("evupHwp_wAbjAoiB", TaxiUtils.encodePolyline(route));

    final List<ApiBaseCommon.ApiGeoPoint> back = TaxiUtils.decodePolyline("evupHwp_wAbjAoiB");
    assertEquals(2, back.size());
    assertEquals(50075530, back.get(1).getLatitudeE6());
    assertEquals(14437800, back.get(1).getLongitudeE6());
  }
}
