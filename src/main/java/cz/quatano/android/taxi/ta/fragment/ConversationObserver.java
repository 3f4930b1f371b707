/*
 * Data-set observer that makes ConversationListFragment recompute its empty state each time the
 * observed adapter reports a change.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.database.DataSetObserver;

final class ConversationObserver extends DataSetObserver {

	final ConversationListFragment fragment;

	ConversationObserver(ConversationListFragment convListFragment) {
		super();
		this.fragment = convListFragment;
	}

	public final void onChanged() {
		super.onChanged();
		fragment.updateEmptyState();
	}
}
