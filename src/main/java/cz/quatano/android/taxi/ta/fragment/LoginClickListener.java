/*
 * Opens LoginActivity when clicked, and the fragment's busy flag chooses the mode value given to
 * createIntent.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
	
	final StateButtonsFragment fragment;

	LoginClickListener(StateButtonsFragment stateButtonsFragment) {
		super();
		this.fragment = stateButtonsFragment;
	}

	public final void onClick(View view) {
		// A busy fragment has its flag cleared and gets mode 1; otherwise mode 2 is used.
		if (fragment.busy) {
			fragment.busy = false;
			fragment.startActivity(LoginActivity.createIntent(fragment.getActivity(),
					1));
		} else {
			fragment.startActivity(LoginActivity.createIntent(fragment.getActivity(),
					2));
		}
	}
}
