package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on snackCheckBox - item of EquipDialog.
 */
final class SnackListener implements View.OnClickListener
{
    /** EquipDialog where is snackCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is snackCheckBox.
     */
    SnackListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. snackChecked and ProfileSettingsRevActivity.snackView are
     * updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.snackCheckBox.isChecked())
        {
            dialog.snackChecked = true;
            ProfileSettingsRevActivity.snackView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.snackChecked = false;
            ProfileSettingsRevActivity.snackView.setVisibility(View.GONE);
        }
    }
}
