package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on wifiCheckBox - item of EquipDialog.
 */
final class WifiListener implements View.OnClickListener
{
    /** EquipDialog where is wifiCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is wifiCheckBox.
     */
    WifiListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. wifiChecked and ProfileSettingsRevActivity.wifiView are
     * updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.wifiCheckBox.isChecked())
        {
            dialog.wifiChecked = true;
            ProfileSettingsRevActivity.wifiView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.wifiChecked = false;
            ProfileSettingsRevActivity.wifiView.setVisibility(View.GONE);
        }
    }
}
