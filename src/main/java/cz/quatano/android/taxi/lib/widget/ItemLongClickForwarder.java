/*
 * The real long click listener of ABSListView. With a multiple choice callback set, every long
 * press starts or resets the action mode and is consumed; otherwise the delegate decides, and with
 * neither the press stays unhandled.
 */
package cz.quatano.android.taxi.lib.widget;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {

	final ABSListView listView;
	AdapterView.OnItemLongClickListener delegate;

	ItemLongClickForwarder(ABSListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
		if (listView.callback != null) {
			listView.startActionModeForItem(position, id);
			handled = true;
		} else if (delegate != null) {
			handled = delegate.onItemLongClick(parent, view, position, id);
		}
		return handled;
	}

}
