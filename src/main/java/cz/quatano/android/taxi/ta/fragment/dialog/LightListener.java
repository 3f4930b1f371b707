package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on lightCheckBox - item of EquipDialog.
 */
final class LightListener implements View.OnClickListener
{
    /** EquipDialog where is lightCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is lightCheckBox.
     */
    LightListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. lightChecked and ProfileSettingsRevActivity.lightView
     * are updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.lightCheckBox.isChecked())
        {
            dialog.lightChecked = true;
            ProfileSettingsRevActivity.lightView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.lightChecked = false;
            ProfileSettingsRevActivity.lightView.setVisibility(View.GONE);
        }
    }
}
