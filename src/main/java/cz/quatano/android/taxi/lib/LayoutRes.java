/*
 * Copies three layout ids from the library's R class into public constants, so callers can refer
 * to them without importing R.
 */
package cz.quatano.android.taxi.lib;

import cz.quatano.android.lib.R;

/**
 * Layouts the library's classes inflate.
 */
public final class LayoutRes {

    public static final int list_item_footer_dummy = R.layout.list_item_footer_dummy;
    public static final int loading = R.layout.loading;
    public static final int property_radiobutton_line = R.layout.property_radiobutton_line;
}
