package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.dialog.ChangePasswordDialog;

/**
 * Click listener for settings
 *
 */
final class SettingsAppSettingsClickListener implements View.OnClickListener {
    final SettingsAppSettingsActivity activity;

    SettingsAppSettingsClickListener(SettingsAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DriverLoginState loginState = activity.app.driverLoginState;
        // The dialog checks the typed old password against the stored login's password hash.
        // With no login it gets null.
        String oldPassword = loginState.loginResult == null ? null : loginState.loginResult.params.password;
        (ChangePasswordDialog.newInstance(activity.context, oldPassword))
                .show(activity.apiClient.getFragmentManager(), activity.changePasswordTag);
    }
}
