/*
 * Caches the zone name TextView of a ZoneAdapter row so recycled rows skip the lookup.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.TextView;

final class ZoneHolder
{

    TextView nameView;
}
