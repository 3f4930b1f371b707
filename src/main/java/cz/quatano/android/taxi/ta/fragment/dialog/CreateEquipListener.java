/*
 * Copies an EquipDialog's twelve checkbox flags into a new ApiCarEquipment and hands it to
 * ProfileSettingsRevActivity through static fields, then closes the dialog. No callback is used,
 * so the static state is the only link; the equipment is stored before equipmentChanged is set.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarEquipment;

/**
 * Listener for click on createButton - stores the equipment checked in EquipDialog.
 */
final class CreateEquipListener implements View.OnClickListener
{
    /** EquipDialog where is createButton. */
    final EquipDialog dialog;

    CreateEquipListener(final EquipDialog equipDialog)
    {
        this.dialog = equipDialog;
    }

    /**
     * Built from the dialog's flags in the order of the ApiCarEquipment constructor; the car form
     * saves it with the car.
     */
    @Override
    public void onClick(final View v)
    {
        ProfileSettingsRevActivity.equipment = new ApiCarEquipment(dialog.airconditionChecked, dialog.smokeChecked,
                dialog.wifiChecked, dialog.newsChecked, dialog.socket230VChecked, dialog.babySeat1Checked,
                dialog.babySeat2Checked, dialog.babySeat3Checked, dialog.touristGuideChecked, dialog.tvChecked,
                dialog.lightChecked, dialog.snackChecked);
        // Set after the equipment, so code that sees the flag finds the new object already in
        // place.
        ProfileSettingsRevActivity.equipmentChanged = true;
        // The dialog is dismissed last, once its flags have been copied.
        dialog.dismiss();
    }
}
