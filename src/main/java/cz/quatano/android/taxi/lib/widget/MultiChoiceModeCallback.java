/*
 * Action mode callback that is also told of each item check change in ABSListView.
 */
package cz.quatano.android.taxi.lib.widget;

import com.actionbarsherlock.view.ActionMode;

public interface MultiChoiceModeCallback extends ActionMode.Callback {
	
	void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked);
	
}
