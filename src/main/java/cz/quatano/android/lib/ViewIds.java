/*
 * Gathers view ids under one class, most of them copied from R.id so they follow whatever values
 * R.id holds.
 */
package cz.quatano.android.lib;

public final class ViewIds {

    /**
     * Unlike every other entry here, these two are literals, so they do not change when R.id does.
     */
    public static final int arrow_down = 0x7f0e028b;
    public static final int arrow_up = 0x7f0e028a;
    public static final int developedBy = R.id.developedBy;
    public static final int discard = R.id.discard;
    public static final int image = R.id.image;
    public static final int imgLogoEman = R.id.imgLogoEman;
    public static final int layoutName = R.id.layoutName;
    public static final int name = R.id.name;
    public static final int progressBar = R.id.progressBar;
    public static final int right = R.id.right;
    public static final int rotate = R.id.rotate;
    public static final int save = R.id.save;
    public static final int scroller = R.id.scroller;
    public static final int tracks = R.id.tracks;
    public static final int value = R.id.value;
    public static final int version = R.id.version;
}
