package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on smokeCheckBox - item of EquipDialog.
 */
final class SmokeListener implements View.OnClickListener
{
    /** EquipDialog where is smokeCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is smokeCheckBox.
     */
    SmokeListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. smokeChecked and ProfileSettingsRevActivity.smokeView
     * are updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.smokeCheckBox.isChecked())
        {
            dialog.smokeChecked = true;
            ProfileSettingsRevActivity.smokeView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.smokeChecked = false;
            ProfileSettingsRevActivity.smokeView.setVisibility(View.GONE);
        }
    }
}
