/*
 * Holds drawable identifiers as static final int literals, which javac copies into every class
 * that reads them, so changing one needs callers recompiled.
 */
package cz.quatano.android.lib;

public final class DrawableIds {

	public static final int arrow_down = 0x7f020070;

	public static final int arrow_up = 0x7f020071;

	public static final int camera_crop_height = 0x7f0201e6;

	public static final int camera_crop_width = 0x7f0201e7;

	public static final int indicator_autocrop = 0x7f02025f;

	public static final int logo_eman_blue = 0x7f020260;

	public static final int logo_eman_white = 0x7f020261;

	public static final int popup = 0x7f02026c;
}
