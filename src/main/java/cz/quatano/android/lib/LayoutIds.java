/*
 * Holds layout identifiers as int constants that javac inlines into callers.
 */
package cz.quatano.android.lib;

public final class LayoutIds {

    public static final int cropimage = 0x7f03003d;
    public static final int eman_info = 0x7f030056;
    public static final int quick_action_base_layout = 0x7f030073;
    public static final int row_table = 0x7f030076;
}
