/*
 * Copies four view ids from the library's R class into public constants; their values are whatever
 * the resource build assigns.
 */
package cz.quatano.android.taxi.lib;

import cz.quatano.android.lib.R;

/**
 * View ids the library's classes look up.
 */
public final class IdRes {

    public static final int map = R.id.map;
    public static final int map_parent = R.id.map_parent;
    public static final int radio_button = R.id.radio_button;
    public static final int text = R.id.text;
}
