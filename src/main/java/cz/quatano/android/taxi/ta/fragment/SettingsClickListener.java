/*
 * Starts SettingsActivity from the given MenuFragment when the view it is set on is clicked.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Intent;
import android.view.View;

import cz.quatano.android.taxi.ta.activity.SettingsActivity;

/**
 * Opens the settings, using the fragment's activity as it is at click time.
 */
final class SettingsClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    SettingsClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Started through the fragment rather than through a stored activity.
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
    }
}
