package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class ProfileUpdateClickListener implements View.OnClickListener
{
    final ProfileSettingsUpdateActivity activity;

    ProfileUpdateClickListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click to showPhotoSourceDialog on ProfileSettingsUpdateActivity, ignoring the clicked
     * view.
     */
    public final void onClick(View v) {
        ProfileSettingsUpdateActivity.showPhotoSourceDialog(this.activity);
    }
}
