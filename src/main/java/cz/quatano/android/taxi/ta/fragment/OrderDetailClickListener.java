/*
 * Opens the order detail screen for the fragment's current order, passing its id and true. With no
 * order, the click does nothing.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import cz.quatano.android.taxi.ta.activity.OrderDetailActivity;

final class OrderDetailClickListener implements OnClickListener {
	private final CurrentOrderFragment fragment;

	OrderDetailClickListener(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		if (fragment.order != null) {
			fragment.startActivity(OrderDetailActivity.createIntent(fragment.getActivity(), fragment.order.orderId,
					true));
		}
	}
}
