package cz.quatano.android.taxi.ta.fragment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class OrderActionClickListener implements OnClickListener {
	private final CurrentOrderFragment fragment;

	OrderActionClickListener(final CurrentOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// Acts only when allowedActions[9] is false, matching the exit-address case in CurrentOrderHandler;
		// directionsResult may still be null.
		if (fragment.order != null && !fragment.order.state.allowedActions[9]) {
			final Activity activity = fragment.getActivity();
			final DirectionsCallback action = (DirectionsCallback) activity;

			action.showDirections(fragment.directionsResult);
		}
	}
}
