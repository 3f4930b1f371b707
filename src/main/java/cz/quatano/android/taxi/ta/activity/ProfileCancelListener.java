/*
 * When a profile-screen dialog is cancelled, deletes a temporary crop source through the content
 * resolver and clears its URI.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

/**
 * OnCancelListener of {@link cz.quatano.android.taxi.ta.activity.ProfileSettingsUpdateActivity} implementation
 *
 */
final class ProfileCancelListener implements DialogInterface.OnCancelListener {
    final ProfileSettingsUpdateActivity activity;

    ProfileCancelListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A source that is not temporary is kept and its URI stays set, while a deleted one is
        // cleared so it is not deleted a second time.
        if (activity.cropImageUri != null && activity.cropSourceTemporary) {
            activity.getContentResolver().delete(activity.cropImageUri, null, null);
            activity.cropImageUri = null;
        }
    }
}
