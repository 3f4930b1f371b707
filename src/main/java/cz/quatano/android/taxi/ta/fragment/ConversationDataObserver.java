/*
 * Reloads the conversation list whenever the message data refreshes. Count, message and SOS cancel
 * events are ignored.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;

final class ConversationDataObserver extends MessagesReceiver {
	private final ConversationListFragment fragment;

	ConversationDataObserver(final ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// No reload while the fragment has no activity.
		if (fragment.getActivity() == null) {
			return;
		}
		// Restarts loader id 0 with the fragment as callbacks, which discards the old cursor and
		// queries again.
		fragment.getLoaderManager().restartLoader(0, null, fragment);
	}

	@Override
	public void onCountsChanged(final int unread, final int rawTotal) {
		// ignore
	}

	@Override
	public void onMessage(final ApiMessage message) {
		// ignore
	}

	@Override
	public void onSosCancel(final ApiMessage message) {
		// ignore
	}
}
