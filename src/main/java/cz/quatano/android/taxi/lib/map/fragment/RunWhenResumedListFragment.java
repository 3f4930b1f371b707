/*
 * Keeps a resumed flag, and on every resume runs each queued Runnable in order, then empties the
 * queue.
 */
package cz.quatano.android.taxi.lib.map.fragment;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * {@link SherlockListFragment} that runs pending tasks when it's resumed
 */
public class RunWhenResumedListFragment extends SherlockListFragment {
	
	private final List pendingRunnables = new ArrayList();
	private boolean resumed = false;

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		for (Iterator i = pendingRunnables.iterator(); i.hasNext();) {
			((Runnable)i.next()).run();
		}
		// The queue is cleared after the loop, not inside it, so the iterator is not disturbed.
		// Any task that fails stops the loop and leaves the queue uncleared.
		pendingRunnables.clear();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving state also clears the flag, not only pausing.
		resumed = false;
		super.onSaveInstanceState(outState);
	}
}
