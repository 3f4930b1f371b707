package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on babySeat1CheckBox - item of EquipDialog.
 */
final class BabySeat1Listener implements View.OnClickListener
{
    /** EquipDialog where is babySeat1CheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is babySeat1CheckBox.
     */
    BabySeat1Listener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. babySeat1Checked and ProfileSettingsRevActivity.babySeat1View
     * are updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.babySeat1CheckBox.isChecked())
        {
            dialog.babySeat1Checked = true;
            ProfileSettingsRevActivity.babySeat1View.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.babySeat1Checked = false;
            ProfileSettingsRevActivity.babySeat1View.setVisibility(View.GONE);
        }
    }
}
