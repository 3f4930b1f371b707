/*
 * Data set observer that calls the history fragment's updateView on every adapter change, so
 * notifyDataSetChanged picks the flipper page.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.database.DataSetObserver;

final class OrderHistoryDataObserver extends DataSetObserver {
  final OrderHistoryFragment fragment;

  OrderHistoryDataObserver(OrderHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onChanged() {
    super.onChanged();
    fragment.updateView();
  }
}
