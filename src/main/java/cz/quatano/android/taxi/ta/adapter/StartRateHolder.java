/*
 * Caches the name, price and corporate icon views of a StartRateAdapter row.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StartRateHolder
{

    TextView nameView;
    TextView priceView;
    ImageView corporateIcon;
}
