/*
 * Drives the contextual action bar for selecting several conversations. It inflates the menu and
 * keeps the title showing how many rows are checked. Select-all checks every row of the list
 * fragment. Delete does not remove anything here; it only shows a confirmation dialog whose target
 * is the list fragment.
 */
package cz.quatano.android.taxi.ta.fragment;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.taxi.lib.dialog.ConfirmDialogFragment;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.widget.MultiChoiceModeCallback;
import cz.quatano.android.taxi.ta.R;

/**
 * Callback for ActionMode in conversations list
 * 
 */
final class ConversationActionCallback implements MultiChoiceModeCallback {
	private final ConversationListFragment fragment;

	ConversationActionCallback(final ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id,
			final boolean checked) {
		// Reads the list's total checked count instead of using the position or checked flag, so
		// the title is right after any change; for example, 3 checked rows pick the plural form
		// for 3.
		final int checkedCount = fragment.listView.getCheckedItemCount();
		mode.setTitle(fragment.getResources().getQuantityString(R.plurals.conversations_count, checkedCount,
				checkedCount));
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.select_all:
			for (int i = 0; i < fragment.listView.getCount(); i++) {
				fragment.listView.setItemChecked(i, true);
			}
			handled = true;
			break;

		case R.id.delete: {
			// Dialog id 1 also builds the dialog tag, so the target fragment must match id 1 when
			// the dialog answers.
			final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(1,
					fragment.getString(R.string.warning),
					fragment.getString(R.string.confirm_delete_selected_conversations), true, true, true);
			dialog.setTargetFragment(fragment, 0);

			dialog.show(fragment.getFragmentManager(), FragmentUtils.dialogTag(1));
			handled = true;
			break;
		}

		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		// Returning true lets the action mode start with the inflated menu.
		fragment.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.cab_conversations_fragment, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(final ActionMode mode) {
	}

	@Override
	public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		// False reports that the menu was not changed while preparing.
		return false;
	}
}
