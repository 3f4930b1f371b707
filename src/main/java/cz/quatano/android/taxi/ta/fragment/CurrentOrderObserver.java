/*
 * Refreshes the state buttons each time the current order changes. The record contents and the
 * directions flag are ignored.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb.CurrentOrderRec;

final class CurrentOrderObserver extends CurrentOrderChangedReceiver {
	private final StateButtonsFragment fragment;

	CurrentOrderObserver(final StateButtonsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOrderChanged(final CurrentOrderRec data, final boolean updateDirections) {
		StateButtonsFragment.refreshState(fragment);
	}
}
