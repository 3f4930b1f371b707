package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on socket230VCheckBox - item of EquipDialog.
 */
final class Socket230VListener implements View.OnClickListener
{
    /** EquipDialog where is socket230VCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is socket230VCheckBox.
     */
    Socket230VListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. socket230VChecked and
     * ProfileSettingsRevActivity.socket230VView are updated together, so reopening the dialog reads back the
     * same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.socket230VCheckBox.isChecked())
        {
            dialog.socket230VChecked = true;
            ProfileSettingsRevActivity.socket230VView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.socket230VChecked = false;
            ProfileSettingsRevActivity.socket230VView.setVisibility(View.GONE);
        }
    }
}
