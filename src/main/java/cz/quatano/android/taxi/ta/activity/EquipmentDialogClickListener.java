package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.fragment.dialog.EquipDialog;

final class EquipmentDialogClickListener implements View.OnClickListener
{
    final ProfileSettingsRevActivity activity;

    EquipmentDialogClickListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Shows a new equipment dialog under the fragment tag "profSetEquip", with no arguments
        // passed in.
        new EquipDialog().show(this.activity.getSupportFragmentManager(), "profSetEquip");
    }
}
