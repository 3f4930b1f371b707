/*
 * Rejects any edit that would leave a price field not matching up to eight digits with an optional
 * comma and at most two decimals. Typed dots become commas, so "12" plus "." is accepted as "12,".
 * Text such as "1,234", or text with a leading comma, is refused by returning an empty
 * replacement.
 */
package cz.quatano.android.taxi.lib.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PriceInputFilter implements InputFilter {

  final Pattern pattern;

  PriceInputFilter() {
    pattern = Pattern.compile("[0-9]{0,8}+((,[0-9]{0,2})?)||(,)?");
  }

  @Override
  public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
      Spanned dest, int destStart, int destEnd) {
    String input = source.toString().substring(sourceStart, sourceEnd).replace('.', ',');
    String result = "";

    result += dest.toString().substring(0, destStart);
    result += input;
    result += dest.toString().substring(destEnd);

    final Matcher matcher = pattern.matcher(result);

    if (!matcher.matches() || result.startsWith(",")) {
      result = "";
    } else {
      result = input;
    }
    return result;
  }
}
