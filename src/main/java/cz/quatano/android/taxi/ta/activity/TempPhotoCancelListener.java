package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

/**
 * On cancel, deletes the pending camera file and clears photoUri, so a second cancel does
 * nothing.
 */
final class TempPhotoCancelListener implements DialogInterface.OnCancelListener
{
    final ProfileSettingsRevActivity activity;

    TempPhotoCancelListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.activity.photoUri != null && !this.activity.photoPicked) {
            this.activity.getContentResolver().delete(this.activity.photoUri, null, null);
            this.activity.photoUri = null;
        }
    }
}
