package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.Intent;
import android.view.View;

import cz.quatano.android.taxi.ta.activity.TariffPlaceToPlaceActivity;

final class PlaceTariffClickListener implements android.view.View.OnClickListener
{
	final TariffTypeDialog dialog;

	PlaceTariffClickListener(TariffTypeDialog paramRidesTypeDialog)
	{
		this.dialog = paramRidesTypeDialog;
	}

	public final void onClick(View v)
	{
		Intent localIntent = TariffPlaceToPlaceActivity.createIntent(this.dialog.getActivity().getApplicationContext(), this.dialog.tariffId);
		this.dialog.getActivity().startActivityForResult(localIntent, 1467);
		this.dialog.dismiss();
	}
}
