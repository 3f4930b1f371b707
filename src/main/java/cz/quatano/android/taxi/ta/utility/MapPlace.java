/*
 * Holds a map place's label, selection flag and type; the constructor always sets the icon to the
 * generic place drawable.
 */
package cz.quatano.android.taxi.ta.utility;

import cz.quatano.android.taxi.ta.R;

public final class MapPlace {
    public MapPlace(final int type, final boolean selected, String label) {
        this.type = type;
        this.selected = selected;
        this.label = label;

        this.iconRes = R.drawable.ic_place;
    }

    public boolean selected;
    public String label;
    private int type;
    private int iconRes;
}
