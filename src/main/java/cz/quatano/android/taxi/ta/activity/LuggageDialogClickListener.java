/*
 * Opens a LuggageDialogFragment tagged profSetLug. It passes the static luggage value shared
 * through ProfileSettingsRevActivity, not state of this activity instance.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.fragment.dialog.LuggageDialogFragment;

final class LuggageDialogClickListener implements View.OnClickListener
{
    final ProfileSettingsRevActivity activity;

    LuggageDialogClickListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        LuggageDialogFragment.newInstance(ProfileSettingsRevActivity.luggage)
           .show(activity.getSupportFragmentManager(), "profSetLug");
    }
}
