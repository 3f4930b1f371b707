/*
 * Opens the message list for a tapped conversation, building the recipient from the cursor row at
 * the clicked position.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cz.quatano.android.taxi.ta.activity.MessageListActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRecipient;
import cz.quatano.android.taxi.ta.api.OpponentType;

final class ConversationItemClickListener implements OnItemClickListener {
	private final ConversationListFragment fragment;

	ConversationItemClickListener(final ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView < ? > parent, final View view, final int position, final long id) {
		// The item is cast to Cursor, so the adapter must be cursor-backed; the column reads below
		// use the row this cursor points to.
		final Cursor cursor = (Cursor) fragment.adapter.getItem(position);

		// getColumnIndexOrThrow throws if the query lacks any of the opposite_* columns. The
		// stored type code is mapped through OpponentType.fromCode.
		final Intent i = MessageListActivity.createIntent(
				fragment.getActivity(),
				new ApiRecipient(
						cursor.getInt(cursor.getColumnIndexOrThrow("opposite_id")),
						cursor.getString(cursor.getColumnIndexOrThrow("opposite_phone")),
						cursor.getString(cursor.getColumnIndexOrThrow("opposite_name")),
						OpponentType.fromCode(cursor.getInt(cursor
								.getColumnIndexOrThrow("opposite_type")))));
		fragment.startActivity(i);
	}
}
