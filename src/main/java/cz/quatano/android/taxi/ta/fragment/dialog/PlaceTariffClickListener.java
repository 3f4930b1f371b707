/*
 * Opens TariffPlaceToPlaceActivity for the dialog's tariff id and closes the type dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.Intent;
import android.view.View;

import cz.quatano.android.taxi.ta.activity.TariffPlaceToPlaceActivity;

final class PlaceTariffClickListener implements android.view.View.OnClickListener
{
	final TariffTypeDialog dialog;

	PlaceTariffClickListener(TariffTypeDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		Intent intent = TariffPlaceToPlaceActivity.createIntent(this.dialog.getActivity().getApplicationContext(), this.dialog.tariffId);
		// The result returns to the activity's onActivityResult under request code 1467, the same
		// code the other tariff-type options use.
		this.dialog.getActivity().startActivityForResult(intent, 1467);
		this.dialog.dismiss();
	}
}
