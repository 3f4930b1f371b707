package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on airconditionCheckBox - item of EquipDialog.
 */
final class AirconditionListener implements View.OnClickListener
{
    /** EquipDialog where is airconditionCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is airconditionCheckBox.
     */
    AirconditionListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * A click toggles the box before this runs, so isChecked already gives the new state. The flag
     * and ProfileSettingsRevActivity.airConditioningView follow it; GONE also frees layout space.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.airconditionCheckBox.isChecked())
        {
            dialog.airconditionChecked = true;
            ProfileSettingsRevActivity.airConditioningView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.airconditionChecked = false;
            ProfileSettingsRevActivity.airConditioningView.setVisibility(View.GONE);
        }
    }
}
