package cz.quatano.android.taxi.lib.map.fragment;

import android.os.Bundle;

/**
 * {@link RunWhenResumedFragment} that has its {@link #setRetainInstance(boolean)} to true to prevent being destroyed
 */
public abstract class RetainedRunFragment extends RunWhenResumedFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and its queued tasks, across activity recreation.
		setRetainInstance(true);
	}
}
