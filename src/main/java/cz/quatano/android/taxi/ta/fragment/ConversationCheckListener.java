/*
 * Copies a row checkbox's state into the list selection, using the row position and id stored in
 * the button's tag.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import cz.quatano.android.taxi.lib.common.Pair;

final class ConversationCheckListener implements OnCheckedChangeListener {
	private final ConversationListFragment fragment;

	ConversationCheckListener(final ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The tag must be a Pair holding an Integer position first and a Long id second, or the
		// casts throw.
		final Pair tag = (Pair) buttonView.getTag();
		fragment.listView.setItemSelected((Integer) tag.first, (Long) tag.second, isChecked);
	}
}
