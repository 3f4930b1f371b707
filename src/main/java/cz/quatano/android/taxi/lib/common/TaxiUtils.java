/*
 * Helpers for strings, service URLs, prices, distances, encoded polylines, gzip payloads and phone
 * numbers. Prices are ints in thousandths of the currency unit. The parse methods read text with a
 * dot or comma into that form, and the format methods write it back with the default locale's
 * decimal separator. decodePolyline and encodePolyline convert between microdegree point lists and
 * encoded polyline text.
 */
package cz.quatano.android.taxi.lib.common;

import android.content.Context;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.StringIds;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.CharArrayBuffer;

public final class TaxiUtils {

  private static final String EMPTY_STRING = "";

  public static CharSequence charSequenceOrEmpty(CharSequence str) {
    return str == null ? EMPTY_STRING : str;
  }

  public static String stringOrEmpty(String string) {
    return string == null ? EMPTY_STRING : string;
  }

  public static String getEmptyString() {
    return EMPTY_STRING;
  }

  private static final String WEB_URL = "https://service.example";
  private static final String API_URL = "https://api.service.example";
  public static final String DECIMAL_SEPARATOR = String.valueOf(((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator());
  public static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

  /**
   * The system property taxi.webUrl, when set, points the web pages elsewhere, e.g. at this
   * machine.
   */
  public static String getWebUrl() {
    return System.getProperty("taxi.webUrl", WEB_URL);
  }

  /**
   * The system property taxi.apiUrl, when set, points the API elsewhere, e.g. at this machine.
   */
  public static String getApiUrl() {
    return System.getProperty("taxi.apiUrl", API_URL);
  }

  /**
   * Sets both digit limits on the shared NUMBER_FORMAT before each use so the text always has two
   * decimals; 12500 gives 12.5 and then "12.50" in the locale's notation.
   */
  public static String formatPrice(int thousandths) {
    NUMBER_FORMAT.setMaximumFractionDigits(2);
    NUMBER_FORMAT.setMinimumFractionDigits(2);
    return NUMBER_FORMAT.format(((double) thousandths) / 1000).replace(".", DECIMAL_SEPARATOR);
  }

  /**
   * Whole amounts print without a fraction, while others are rounded to hundredths with trailing
   * zeros dropped. For example, 12345 becomes 12350, fraction "350", then "35"; 12005 becomes
   * 12010, fraction "010", then "01".
   */
  private static String formatPriceCompact(int thousandths) {
    if (thousandths % 1000 == 0) {
      return String.valueOf(thousandths / 1000);
    }
    thousandths = (thousandths + 5) / 10 * 10;
    String fract = Integer.toString(thousandths % 1000);
    while (fract.length() < 3) {
      fract = "0" + fract;
    }
    while (fract.endsWith("0")) {
      fract = fract.substring(0, fract.length() - 1);
    }
    return (thousandths / 1000) + DECIMAL_SEPARATOR + fract;
  }

  public static String formatPriceWithCurrency(Context context, int thousandths) {
    return formatPriceCompact(thousandths) + " " + context.getString(StringIds.kc_abbrev);
  }

  /**
   * Unlike formatPriceCompact, this rounds before the whole-unit test, so 12996 becomes 13000 and
   * prints as "13".
   */
  public static String formatPriceTrimmed(int thousandths) {
    String res;
    thousandths = (thousandths + 5) / 10 * 10;
    if (thousandths % 1000 == 0) {
      res = String.valueOf(thousandths / 1000);
    } else {
      String fract = Integer.toString(thousandths % 1000);
      while (fract.length() < 3) {
        fract = "0" + fract;
      }
      while (fract.endsWith("0")) {
        fract = fract.substring(0, fract.length() - 1);
      }
      res = (thousandths / 1000) + DECIMAL_SEPARATOR + fract;
    }
    return res;
  }

  /**
   * 0 and values below 1000 print as metres, exact thousands as whole kilometres, and others as
   * kilometres with one decimal (1500 gives 1.5), each followed by the matching abbreviation
   * string.
   */
  public static String formatDistance(Context context, int meters) {
    String res;
    if (meters % 1000 == 0 && meters != 0) {
      res = Integer.toString(meters / 1000) + " " + context.getString(StringIds.km_abbrev);
    } else if (meters < 1000) {
      res = Integer.toString(meters) + " " + context.getString(StringIds.m_abbrev);
    } else {
      String result = new DecimalFormat("0.0")
          .format((double) (meters) / 1000);
      res = result + " " + context.getString(StringIds.km_abbrev);
    }
    return res;
  }

  /**
   * Each value is read as 5-bit groups, low group first: a character minus 63 gives a group, and
   * bit 0x20 means another group follows. An odd result is negative and restored with ~, so '@'
   * gives 1 and then -1. Values are deltas added to the running lat and lng, and a string ending
   * mid-value makes charAt throw.
   */
  public static List<ApiBaseCommon.ApiGeoPoint> decodePolyline(String encoded) {
    int len = encoded.length();
    int index = 0;
    int lat = 0;
    int lng = 0;

    final List<ApiBaseCommon.ApiGeoPoint> path = new ArrayList<>();

    while (index < len) {
      int result = 0;
      int shift = 0;
      int b;
      do {
        b = encoded.charAt(index++) - 63;
        result |= (b & 0x1F) << shift;
        shift += 5;
      } while (b >= 0x20);
      lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

      result = 0;
      shift = 0;
      do {
        b = encoded.charAt(index++) - 63;
        result |= (b & 0x1F) << shift;
        shift += 5;
      } while (b >= 0x20);
      lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

      // polyline values are in 1e-5 degrees, points use microdegrees
      path.add(new ApiBaseCommon.ApiGeoPoint((int) (lat / 100000.0 * 1E6),
          (int) (lng / 100000.0 * 1E6)));
    }

    return path;
  }

  public static String encodePolyline(Collection<? extends ApiBaseCommon.IApiGeoPoint> points) {
    StringBuilder sb = new StringBuilder();
    int lastLat = 0;
    int lastLng = 0;

    for (ApiBaseCommon.IApiGeoPoint item : points) {
      // Rounds microdegrees to the 1e-5 degree steps of the format; each coordinate is then
      // written as the difference from the previous point.
      int lat = (item.getLatitudeE6() + 5) / 10;
      int lng = (item.getLongitudeE6() + 5) / 10;
      int diff = lat - lastLat;
      // Shifting left and inverting negatives moves the sign into the low bit; -1 becomes -2 and
      // then 1, written as '@', which decodePolyline reads back as -1.
      int value = diff << 1;
      if (diff < 0) {
        value = value ^ 0xffffffff;
      }
      // Emits 5-bit groups low first, setting 0x20 on every group but the last, then adds 63 to
      // map each group to a printable character.
      while (value >= 0x20) {
        sb.append((char) (((value & 0x1f) | 0x20) + 0x3f));
        value = value >> 5;
      }
      sb.append((char) (value + 0x3f));
      lastLat = lat;

      diff = lng - lastLng;
      value = diff << 1;
      if (diff < 0) {
        value = value ^ 0xffffffff;
      }
      while (value >= 0x20) {
        sb.append((char) (((value & 0x1f) | 0x20) + 0x3f));
        value = value >> 5;
      }
      sb.append((char) (value + 0x3f));
      lastLng = lng;
    }

    return sb.toString();
  }

  /**
   * Reads the whole decompressed text into memory. Any failure, including an IOException or an
   * unknown charset, leaves as the original exception without being declared.
   */
  public static String decompressGzip(byte[] data, String charsetName) {
    try {
      InputStreamReader reader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(data)), charsetName);
      CharArrayBuffer buffer = new CharArrayBuffer(4096);
      try {
        char[] chunk = new char[1024];
        int read;
        while ((read = reader.read(chunk)) != -1) {
          buffer.append(chunk, 0, read);
        }
      } finally {
        reader.close();
      }
      return buffer.toString();
    } catch (Throwable thrown) {
      // sneakyThrow itself throws; the throw here only tells the compiler this path ends.
      throw TaxiUtils.<RuntimeException>sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, including checked ones, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Whole units are multiplied by 1000, and the fraction is padded or cut to three digits without
   * rounding, so "12,5" gives 12500. A leading minus subtracts the fraction, so "-0.5" gives -500.
   * "12." counts as whole units, and more than one separator throws.
   */
  public static int parseDecimalPrice(String input) {
    input = input.replace(',', '.');
    String[] str = input.split("\\.");

    if (str.length == 1) {
      int temp = Integer.parseInt(str[0]);
      return 1000 * temp;
    } else if (str.length == 2) {
      while (str[1].length() < 3) {
        str[1] += "0";
      }
      if (str[1].length() > 3) {
        str[1] = str[1].substring(0, 3);
      }
      int temp0 = Integer.parseInt(str[0]);
      temp0 = 1000 * temp0;
      int temp1 = Integer.parseInt(str[1]);
      return str[0].trim().startsWith("-") ? (temp0 - temp1) : (temp0 + temp1);
    }

    throw new IllegalArgumentException();
  }

  /**
   * Same conversion as parseDecimalPrice after removing whitespace and turning a leading separator
   * into "0.", so ".5" gives 500.
   */
  public static int parsePrice(String input) {
    input = input.replace(',', '.');
    input = input.replaceAll("\\s", "");

    if (input.startsWith(".")) {
      input = "0" + input;
    }

    String[] str = input.split("\\.");

    // Refuses negative whole parts and those whose value in thousandths wraps to a negative int;
    // for example, 2147484 * 1000 exceeds Integer.MAX_VALUE.
    if (1000 * Integer.parseInt(str[0]) < 0) {
      Logger.log("convertStringToPrice", "string = " + input
          + ", temp0 = " + str[0]
          + ", temp0 * 1000 = " + 1000 * Integer.parseInt(str[0]));
      throw new IllegalArgumentException("badNumber");
    }

    if (str.length == 1) {
      int temp = Integer.parseInt(str[0]);
      return 1000 * temp;
    } else if (str.length == 2) {
      while (str[1].length() < 3) {
        str[1] += "0";
      }
      if (str[1].length() > 3) {
        str[1] = str[1].substring(0, 3);
      }
      int temp0 = Integer.parseInt(str[0]);
      temp0 = 1000 * temp0;
      int temp1 = Integer.parseInt(str[1]);
      int price = temp0 + temp1;

      Logger.log("convertStringToPrice", "string = " + input + ", price = " + price + "temp0 = " + str[0] + "temp1 = " + str[1]);

      return price;
    } else {
      throw new IllegalArgumentException("numberError");
    }
  }

  /**
   * After whitespace is removed, only the length is checked: 13 characters when "+420" appears, as
   * in "+420 123 456 789", and 9 otherwise.
   */
  public static boolean isValidPhoneNumber(String phoneNumber) {
    String normalizedPhoneNumber = normalizePhoneNumber(phoneNumber);
    if (normalizedPhoneNumber
        .contains("+420")) {
      return (normalizedPhoneNumber.length() == 13);
    }
    return normalizedPhoneNumber.length() == 9;
  }

  public static String normalizePhoneNumber(String phoneNumber) {
    Logger.log("phoneValidNumber", "phoneNumber = " + phoneNumber
        + ", trim phoneNumber = " + phoneNumber.replaceAll("\\s", ""));
    return phoneNumber.replaceAll("\\s", "");
  }
}
