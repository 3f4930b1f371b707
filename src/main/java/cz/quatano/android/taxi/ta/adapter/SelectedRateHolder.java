/*
 * Caches the name, price and corporate icon views of a SelectedRateAdapter row for reuse.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectedRateHolder
{

    TextView nameView;
    TextView priceView;
    ImageView corporateIcon;
}
