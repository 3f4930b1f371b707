/*
 * A ListView that runs an ActionBarSherlock action mode for multiple choice. A long press starts
 * the mode with only the pressed item checked, and later clicks report each item's new checked
 * state. Unchecking the last item ends the mode. The two forwarders are installed as the real item
 * listeners, and they pass events on to the user's listeners only when no mode applies. callback
 * must be set through the MultiChoiceModeCallback overload before long presses start the mode.
 * actionMode stays non-null from the mode's start until MultiChoiceCallbackWrapper clears it on
 * destroy.
 */
package cz.quatano.android.taxi.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;

import cz.quatano.android.taxi.lib.adapter.ListAdapterWrapper;

public class ABSListView extends ListView {

	ActionMode actionMode;
	MultiChoiceCallbackWrapper callback;
	/**
	 * The forwarders are created as field initializers, so they already exist when each
	 * constructor installs them.
	 */
	private ItemLongClickForwarder longClickForwarder = new ItemLongClickForwarder(this);
	private ItemClickForwarder clickForwarder = new ItemClickForwarder(this);

	public ABSListView(Context context) {
		super(context);
		attachListeners();
	}

	public ABSListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachListeners();
	}

	public ABSListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attachListeners();
	}

	/**
	 * Calls the super setters because the overrides below only store delegates inside the
	 * forwarders.
	 */
	private void attachListeners() {
		super.setOnItemLongClickListener(longClickForwarder);
		super.setOnItemClickListener(clickForwarder);
	}

	/**
	 * Needs callback to be set, and the context must be a SherlockActivity or
	 * SherlockFragmentActivity, otherwise an Error is thrown. A long press while a mode is open
	 * reuses that mode but resets the selection to the pressed item alone.
	 */
	final void startActionModeForItem(int position, long itemId) {
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		if (actionMode == null) {
			if (SherlockActivity.class.isAssignableFrom(getContext().getClass())) {
				actionMode = ((SherlockActivity) getContext()).startActionMode(callback); 
			} else if (SherlockFragmentActivity.class.isAssignableFrom(getContext().getClass())) {
				actionMode = ((SherlockFragmentActivity) getContext()).startActionMode(callback);
			} else {
				throw new Error("The view is not inside a SherlockActivity.");
			}
		}
		clearChoices();
		setItemChecked(position, true);
		callback.onItemCheckedStateChanged(actionMode, position, itemId, true);
	}

	public final void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Deselecting while no mode is open does nothing.
	 */
	public final void setItemSelected(int position, long id, boolean selected) {
		if (actionMode != null) {
			setItemChecked(position, selected);
			callback.onItemCheckedStateChanged(actionMode, position, id, selected);
		} else if (selected) {
			startActionModeForItem(position, id);
		}
	}

	@Override
	public ListAdapterWrapper getAdapter() {
		return (ListAdapterWrapper) super.getAdapter();
	}

	/**
	 * Counts only true entries, because the positions array can hold false for rows that were
	 * unchecked; for {2: true, 5: false, 7: true} the result is 2.
	 */
	@Override
	public int getCheckedItemCount() {
		SparseBooleanArray checkedItemPositions = getCheckedItemPositions();
		int checkedItemCount = 0;
		if (checkedItemPositions != null) {
			for (int i = 0; i < checkedItemPositions.size(); i++) {
				if (checkedItemPositions.valueAt(i)) {
					checkedItemCount++;
				}
			}
		}
		return checkedItemCount;
	}

	/**
	 * Maps each checked position to its adapter id; for the example above it returns two ids, for
	 * positions 2 and 7. The filled slots must equal the count, or a RuntimeException is thrown.
	 */
	@SuppressLint("NewApi")
	@Override
	public long[] getCheckedItemIds() {
		SparseBooleanArray checkedItemPositions = getCheckedItemPositions();
		long[] checkedItemIds;
		if (checkedItemPositions != null) {
			checkedItemIds = new long[getCheckedItemCount()];
			int ii = 0;
			for (int i = 0; i < checkedItemPositions.size(); i++) {
				if (checkedItemPositions.valueAt(i)) {
					checkedItemIds[ii++] = getItemIdAtPosition(checkedItemPositions.keyAt(i));
				}
			}
			if (ii != checkedItemIds.length) {
				// FATAL ERROR!
				throw new RuntimeException();
			}
		} else {
			// Without a positions array the result is an empty array, never null.
			checkedItemIds = new long[0];
		}
		return checkedItemIds;
	}

	/**
	 * Every adapter is wrapped, which makes the cast in getAdapter hold and keeps each row's
	 * checked state in step with the list.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new CheckedStateListAdapter(this, adapter));
	}

	/**
	 * Refuses the platform listener type, so multiple choice runs only through the Sherlock action
	 * mode.
	 */
	@Override
	@SuppressLint("NewApi")
	public final void setMultiChoiceModeListener(MultiChoiceModeListener listener) {
		throw new UnsupportedOperationException("Use the alternative implementation.");
	}

	public void setMultiChoiceModeListener(MultiChoiceModeCallback listener) {
		this.callback = new MultiChoiceCallbackWrapper(this, listener);
	}

	/**
	 * Only stored in the forwarder, so this listener is called only while no action mode is open.
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.clickForwarder.delegate = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// Only stored in the forwarder, so this listener is consulted only while callback is null.
		this.longClickForwarder.delegate = listener;
	}

}
