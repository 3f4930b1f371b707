/*
 * Starts the conversation list activity on click, with an intent created from the menu fragment's
 * host activity at that moment.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ConversationListActivity;

final class MessagesClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    MessagesClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(ConversationListActivity.createIntent(
                fragment.getActivity()));
    }
}
