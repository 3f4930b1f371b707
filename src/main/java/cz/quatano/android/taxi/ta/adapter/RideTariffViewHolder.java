/*
 * Holds the views of one ride-tariff row so that RideTariffAdapter can refill a recycled row
 * through its tag without looking the views up again.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

final class RideTariffViewHolder {
    TextView nameView;
    RelativeLayout startZoneLayout;
    TextView startZoneText;
    RelativeLayout endZoneLayout;
    TextView endZoneText;
    TableLayout sectorTable;
    RelativeLayout waitingLayout;
    TextView waitingText;
    TextView minPriceLabel;
    TextView minPriceText;
    ImageView corporateIcon;
}
