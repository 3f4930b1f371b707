/*
 * Starts the order history activity on click, creating the intent from the menu fragment's host
 * activity as it is when the click happens.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.OrderHistoryActivity;

final class HistoryClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    HistoryClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(
                OrderHistoryActivity.createIntent(fragment.getActivity()));
    }
}
