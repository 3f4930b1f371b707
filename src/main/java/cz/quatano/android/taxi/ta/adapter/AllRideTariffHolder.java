/*
 * Holds the name TextView of an AllRideTariffAdapter row, kept in the row's tag so recycled rows
 * skip the lookup.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.TextView;

final class AllRideTariffHolder
{

    TextView nameView;
}
