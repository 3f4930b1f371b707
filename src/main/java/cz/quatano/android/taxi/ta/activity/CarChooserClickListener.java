package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

import cz.quatano.android.taxi.ta.adapter.CarAdapter;

final class CarChooserClickListener implements DialogInterface.OnClickListener
{
    final CarAdapter adapter;
    final CarChooserDialogFragment dialog;

    CarChooserClickListener(CarChooserDialogFragment f, CarAdapter fuelListAdapter)
    {
        dialog = f;
        adapter = fuelListAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        WorkLoginActivity.access$2500((WorkLoginActivity) this.dialog.getActivity(), adapter.getCar(which).carId);
    }

}
