/*
 * Caches the five views of one start-tariff row so StartTariffAdapter2 can reuse them.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StartTariffViewHolder {
    TextView nameView;
    TextView startZoneText;
    TextView pickupRateText;
    TextView deliveryRateText;
    ImageView corporateIcon;
}
