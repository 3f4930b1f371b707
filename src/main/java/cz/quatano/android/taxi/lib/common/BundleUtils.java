/*
 * Converts each CharSequence in the array to a String with toString and stores the resulting
 * String array in the Bundle under the given key.
 */
package cz.quatano.android.taxi.lib.common;

import android.os.Bundle;

public final class BundleUtils
{
    public static void putCharSequences(final Bundle bundle, final String s, final CharSequence[] array) {
        final String[] array2 = new String[array.length];
        for (int i = 0; i < array2.length; ++i) {
            array2[i] = array[i].toString();
        }
        bundle.putStringArray(s, array2);
    }
}
