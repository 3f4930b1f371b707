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

    SettingsAppSettingsClickListener(SettingsAppSettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        DriverLoginState loginState = activity.app.driverLoginState;
        // With no login the dialog gets a null user name.
        String userName = loginState.loginResult == null ? null : loginState.loginResult.params.login;
        (ChangePasswordDialog.newInstance(activity.context, userName))
                .show(activity.apiClient.getFragmentManager(), activity.changePasswordTag);
    }
}
