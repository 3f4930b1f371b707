/*
 * Groups one row's views for FavoriteTaxiAdapter: an icon, three text views, a check box, an
 * arrow, the row and its divider. All are null until assigned.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
    final FavoriteTaxiAdapter adapter;
    ImageView iconView;
    TextView  titleView;
    TextView  subtitleView;
    TextView  detailView;
    CheckBox  checkBox;
    ImageView arrowView;
    View      rowView;
    View      dividerView;

    ItemViewHolder(FavoriteTaxiAdapter adapter) {
        this.adapter = adapter;
    }
}
