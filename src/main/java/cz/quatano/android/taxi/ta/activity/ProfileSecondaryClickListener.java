package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class ProfileSecondaryClickListener implements View.OnClickListener
{
    final ProfileSettingsUpdateActivity activity;

    ProfileSecondaryClickListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click to showLanguageDialog on ProfileSettingsUpdateActivity, ignoring which view was
     * clicked.
     */
    public final void onClick(View v) {
        ProfileSettingsUpdateActivity.showLanguageDialog(this.activity);
    }
}
