/*
 * Sits between ABSListView and the user's MultiChoiceModeCallback, forwarding every call and
 * adding the list bookkeeping. It ends the action mode once no item is checked. On destroy it
 * resets the list to no choice mode.
 */
package cz.quatano.android.taxi.lib.widget;

import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class MultiChoiceCallbackWrapper implements MultiChoiceModeCallback {
	
	final ABSListView listView;
	private MultiChoiceModeCallback callback;
	
	public MultiChoiceCallbackWrapper(ABSListView listView, MultiChoiceModeCallback callback) {
		this.listView = listView;
		this.callback = callback;
	}
	
	@Override
	public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		callback.onItemCheckedStateChanged(mode, position, id, checked);
		
		// Checked after the user callback: unchecking the only checked item gives a count of 0,
		// and finish leads on to onDestroyActionMode.
		if (listView.getCheckedItemCount() == 0) {
			mode.finish();
		}
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return callback.onActionItemClicked(mode, item);
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return callback.onCreateActionMode(mode, menu);
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		callback.onDestroyActionMode(mode);
		// Clearing actionMode lets the next long press start a new mode; the later notify rebinds
		// the rows so CheckedStateListAdapter unchecks them.
		listView.actionMode = null;
		listView.clearChoices();
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		if (listView.getAdapter() != null) {
			listView.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return callback.onPrepareActionMode(mode, menu);
	}

}
