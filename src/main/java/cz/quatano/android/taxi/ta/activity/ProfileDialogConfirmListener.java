/*
 * On confirming the language dialog, refreshes the language text on the profile screen if at least
 * one language is selected.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

/**
 * Language selection dialog confirm listener
 *
 */
final class ProfileDialogConfirmListener implements DialogInterface.OnClickListener {
    final ProfileSettingsUpdateActivity activity;

    ProfileDialogConfirmListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // updateLanguageText runs once per checked entry, so selectedLanguages must be at least as
        // long as languageNames.
        for (int i = 0; i < activity.languageNames.length; i++) {
            if (activity.selectedLanguages[i] == true)
                activity.updateLanguageText();
        }

    }
}
