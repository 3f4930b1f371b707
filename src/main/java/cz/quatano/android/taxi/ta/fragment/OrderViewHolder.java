/*
 * Caches the six views of an order history row; OrderHistoryAdapter fills it once and reads it
 * back from the row's tag.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderViewHolder {
  final OrderHistoryAdapter owner;

  ImageView recordIcon;

  ImageView serviceIcon;

  TextView startTimeView;

  TextView canceledView;

  TextView startAddressView;

  TextView exitAddressView;

  OrderViewHolder(OrderHistoryAdapter owner) {
    this.owner = owner;
  }
}
