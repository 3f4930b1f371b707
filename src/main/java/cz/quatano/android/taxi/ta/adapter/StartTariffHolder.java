/*
 * Caches the name TextView and item layout of a StartTariffAdapter row.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class StartTariffHolder
{

    TextView nameView;
    LinearLayout iconLayout;
}
