/*
 * The real item click listener of ABSListView. While an action mode is open, a click reports the
 * item's new checked state to the multiple choice callback instead of the user listener; otherwise
 * it calls the delegate if one is set.
 */
package cz.quatano.android.taxi.lib.widget;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {

	final ABSListView listView;
	AdapterView.OnItemClickListener delegate;

	ItemClickForwarder(ABSListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.actionMode != null) {
			// In multiple choice mode the list has already toggled the item before this listener
			// runs, so this reads the new state.
			boolean isItemChecked = listView.isItemChecked(position);
			listView.callback.onItemCheckedStateChanged(listView.actionMode, position, id, isItemChecked);
		} else if (delegate != null) {
			delegate.onItemClick(parent, view, position, id);
		}
	}

}
