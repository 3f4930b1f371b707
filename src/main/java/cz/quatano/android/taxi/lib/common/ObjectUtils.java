/*
 * Null-tolerant hashing and equality: null hashes to 0, two nulls are equal, and otherwise obj1's
 * own equals decides.
 */
package cz.quatano.android.taxi.lib.common;

public final class ObjectUtils {

  public static int nullSafeHash(Object obj) {
    return obj == null ? 0 : obj.hashCode();
  }

  public static boolean nullSafeEquals(Object obj1, Object obj2) {
    return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }
}
