/*
 * Shows the AlertDialog passed in at construction on every click, reusing that one instance
 * instead of building a new dialog.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.AlertDialog;
import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener
{
    final ProfileSettingsRevActivity activity;
    final AlertDialog dialog;

    ShowDialogClickListener(ProfileSettingsRevActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.show();
    }
}
