/*
 * Loads the conversations cursor from the app's message database, filtered by the list fragment's
 * onlyUnread flag.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.database.Cursor;

import cz.quatano.android.taxi.lib.common.CursorLoader;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class ConversationCursorLoader extends CursorLoader {
	private final ConversationListFragment fragment;

	ConversationCursorLoader(final ConversationListFragment fragment, final Context ctx) {
		super(ctx);
		this.fragment = fragment;
	}

	@Override
	public Cursor loadCursor() {
		// onlyUnread is read on each load, so restarting the loader applies a changed filter.
		return TaxiTAapp.from(fragment).messageDb.queryConversations(fragment.onlyUnread);
	}
}
