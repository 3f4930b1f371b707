package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Listener for click on newsCheckBox - item of EquipDialog.
 */
final class NewsListener implements View.OnClickListener
{
    /** EquipDialog where is newsCheckBox. */
    final EquipDialog dialog;

    /**
     * Constructor.
     *
     * @param equipDialog
     *            EquipDialog where is newsCheckBox.
     */
    NewsListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * The box is already toggled when this runs. newsChecked and ProfileSettingsRevActivity.newsView are
     * updated together, so reopening the dialog reads back the same state.
     */
    @Override
    public void onClick(final View v)
    {
        if (dialog.newsCheckBox.isChecked())
        {
            dialog.newsChecked = true;
            ProfileSettingsRevActivity.newsView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.newsChecked = false;
            ProfileSettingsRevActivity.newsView.setVisibility(View.GONE);
        }
    }
}
