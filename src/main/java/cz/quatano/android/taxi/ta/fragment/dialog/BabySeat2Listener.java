package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on babySeat2CheckBox - item of EquipDialog.
 */
final class BabySeat2Listener implements View.OnClickListener
{
    /** EquipDialog where is babySeat2CheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is babySeat2CheckBox.
     */
    BabySeat2Listener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. babySeat2Checked and ProfileSettingsRevActivity.babySeat2View
     * are updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.babySeat2CheckBox.isChecked())
        {
            dialog.babySeat2Checked = true;
            ProfileSettingsRevActivity.babySeat2View.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.babySeat2Checked = false;
            ProfileSettingsRevActivity.babySeat2View.setVisibility(View.GONE);
        }
    }
}
