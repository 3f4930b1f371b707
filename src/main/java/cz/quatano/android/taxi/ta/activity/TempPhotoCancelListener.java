package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

/**
 * On cancel, deletes the pending camera file and clears tempPhotoUri, so a second cancel does
 * nothing.
 */
final class TempPhotoCancelListener implements DialogInterface.OnCancelListener
{
    final ProfileSettingsRevActivity activity;

    TempPhotoCancelListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.activity.tempPhotoUri != null) {
            this.activity.getContentResolver().delete(this.activity.tempPhotoUri, null, null);
            this.activity.tempPhotoUri = null;
        }
    }
}
