/*
 * Opens the account screen when clicked, building the intent from the fragment's host activity and
 * starting it through the fragment.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import cz.quatano.android.taxi.ta.activity.AccountActivity;

final class AccountClickListener2 implements OnClickListener {
	private final StateButtonsFragment fragment;

	AccountClickListener2(final StateButtonsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.startActivity(AccountActivity.createIntent(fragment.getActivity()));
	}
}
