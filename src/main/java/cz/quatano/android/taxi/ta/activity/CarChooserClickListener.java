/*
 * Sends the car picked in the chooser dialog to the hosting login activity for display. The
 * adapter maps the clicked row back to a car.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

import cz.quatano.android.taxi.ta.adapter.CarAdapter;

final class CarChooserClickListener implements DialogInterface.OnClickListener
{
    final CarAdapter adapter;
    final CarChooserDialogFragment dialog;

    CarChooserClickListener(CarChooserDialogFragment f, CarAdapter carAdapter)
    {
        dialog = f;
        adapter = carAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ((WorkLoginActivity) this.dialog.getActivity()).showCar(adapter.getCar(which).carId);
    }

}
