package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on tvCheckBox - item of EquipDialog.
 */
final class TvListener implements View.OnClickListener
{
    /** EquipDialog where is tvCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is tvCheckBox.
     */
    TvListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * Runs after the click has toggled tvCheckBox, so isChecked is the new state. tvChecked and
     * ProfileSettingsRevActivity.tvView always change together; unchecked means GONE.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.tvCheckBox.isChecked())
        {
            dialog.tvChecked = true;
            ProfileSettingsRevActivity.tvView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.tvChecked = false;
            ProfileSettingsRevActivity.tvView.setVisibility(View.GONE);
        }
    }
}
