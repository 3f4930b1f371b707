/*
 * Builds fragment tags, making a dialog tag unique per integer id by appending it to a fixed
 * prefix, and checks that a fragment already carries a tag.
 */
package cz.quatano.android.taxi.lib.common;

import android.support.v4.app.Fragment;

public final class FragmentUtils {

  public static String dialogTag(int id) {
    return "cz.quatano.android.taxi.pa.utility.FragmentUtils.DIALOG." + id;
  }

  public static String requireTag(Fragment fragment) {
    final String tag = fragment.getTag();
    if (tag == null) {
      throw new IllegalArgumentException("Fragment must have its tag assigned!");
    }
    return tag;
  }
}
