/*
 * Opens TariffCreateZoneActivity for the dialog's tariff id and closes the type dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.Intent;
import android.view.View;

import cz.quatano.android.taxi.ta.activity.TariffCreateZoneActivity;

final class DistanceBandTariffClickListener implements android.view.View.OnClickListener
{
	final TariffTypeDialog dialog;

	DistanceBandTariffClickListener(TariffTypeDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		Intent intent = TariffCreateZoneActivity.createIntent(this.dialog.getActivity().getApplicationContext(), this.dialog.tariffId, null);
		// Started from the activity rather than the fragment, so request code 1467 arrives in the
		// activity's onActivityResult.
		this.dialog.getActivity().startActivityForResult(intent, 1467);
		this.dialog.dismiss();
	}
}
