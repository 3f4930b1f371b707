/*
 * Opens the order detail activity for the order id stored in the clicked view's tag; the tag must
 * be an Integer, since it is cast and unboxed before the intent is built.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.OrderDetailActivity;

final class OrderClickListener implements View.OnClickListener {
  final MessageListFragment fragment;

  OrderClickListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    int orderId = (Integer) v.getTag();
    fragment.startActivity(OrderDetailActivity.createIntent(fragment.getActivity(), orderId, false));
}
}
