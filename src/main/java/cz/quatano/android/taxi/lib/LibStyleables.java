/*
 * Re-exports the PropertyLine attribute array, which is passed to obtainStyledAttributes, together
 * with the index of its text1 attribute within that array.
 */
package cz.quatano.android.taxi.lib;

import cz.quatano.android.lib.R;

/**
 * Attribute sets of the library's views (res/values/attrs.xml).
 */
public final class LibStyleables {

    public static final int[] PropertyLine = R.styleable.PropertyLine;
    public static final int PropertyLine_text1 = R.styleable.PropertyLine_text1;
}
