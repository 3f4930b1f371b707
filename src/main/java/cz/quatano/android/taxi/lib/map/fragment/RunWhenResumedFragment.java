package cz.quatano.android.taxi.lib.map.fragment;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * {@link SherlockFragment} that allows defer running tasks untill it's resumed
 */
public class RunWhenResumedFragment extends SherlockFragment {
	
	/**
	 * Tasks waiting for the next onResume; each runs once and is then dropped.
	 */
	private final List pendingRunnables = new ArrayList();
	public boolean resumed = false;
	
	/**
	 * Queues a task to be run on the next resume of the fragment
	 */
	public final void runWhenResumed(Runnable r) {
		pendingRunnables.add(r);
	}
	
	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Queued tasks run only after super.onResume(), and the list is cleared afterwards, so
		// each task runs exactly once.
		for (Iterator i = pendingRunnables.iterator(); i.hasNext();) {
			((Runnable)i.next()).run();
		}
		pendingRunnables.clear();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The flag is cleared when state is saved as well as in onPause.
		resumed = false;
		super.onSaveInstanceState(outState);
	}
	
}
