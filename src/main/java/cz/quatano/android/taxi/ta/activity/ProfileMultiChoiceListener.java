/*
 * Accepts each check change in the profile screen's multi-choice dialog and takes no action on it.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

/**
 * OnMultiChoiceClickListener of {@link cz.quatano.android.taxi.ta.activity.ProfileSettingsUpdateActivity} implementation
 *
 */
final class ProfileMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ProfileSettingsUpdateActivity activity;

    ProfileMultiChoiceListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing here writes to the activity, so no selection state changes through this listener.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // do nothing
    }
}
