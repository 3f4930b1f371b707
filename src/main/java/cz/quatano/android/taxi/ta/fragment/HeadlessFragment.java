/*
 * Finds the UI-less task fragment by its tag in the activity's support fragment manager, adding a
 * new one when none is found.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cz.quatano.android.taxi.lib.location.TaskFragment;

/**
 * Fragment without UI, found by its tag or added when missing
 * 
 */
public final class HeadlessFragment extends TaskFragment {
	public static HeadlessFragment obtain(final FragmentActivity activity) {
		final FragmentManager fm = activity.getSupportFragmentManager();
		HeadlessFragment headless = (HeadlessFragment) fm.findFragmentByTag(TAG);
		if (headless == null) {
			headless = new HeadlessFragment();
			// commit schedules the add rather than running it, so findFragmentByTag sees the new
			// fragment only after the transaction executes.
			fm.beginTransaction().add(headless, HeadlessFragment.TAG).commit();
		}
		return headless;
	}
}
