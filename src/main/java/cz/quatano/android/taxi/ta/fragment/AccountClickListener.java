/*
 * Opens the account screen on click: it builds the intent from the menu fragment's current host
 * activity and starts it through that fragment.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.AccountActivity;

final class AccountClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    AccountClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(
                AccountActivity.createIntent(fragment.getActivity()));
    }
}
