/*
 * Adapter wrapper that ABSListView.setAdapter puts around every adapter, so each returned row that
 * implements Checkable takes its checked state from the list.
 */
package cz.quatano.android.taxi.lib.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListAdapter;

import cz.quatano.android.taxi.lib.adapter.ListAdapterWrapper;

final class CheckedStateListAdapter extends ListAdapterWrapper {

	final ABSListView listView;

	CheckedStateListAdapter(ABSListView listView, ListAdapter adapter) {
		super(adapter);
		this.listView = listView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = super.getView(position, convertView, parent);
		// Recycled row views keep their last state, so it is set on every bind;
		// onDestroyActionMode relies on this when it calls notifyDataSetChanged.
		if (itemView instanceof Checkable) {
			((Checkable) itemView).setChecked(listView.isItemChecked(position));
		}
		return itemView;
	}

}
