/*
 * Opens TimeTariffCreateActivity for the dialog's tariff id, passing null as the third argument,
 * then closes the type dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.Intent;
import android.view.View;

import cz.quatano.android.taxi.ta.activity.TimeTariffCreateActivity;

final class TimeTariffClickListener implements android.view.View.OnClickListener
{
	final TariffTypeDialog dialog;

	TimeTariffClickListener(TariffTypeDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		Intent intent = TimeTariffCreateActivity.createIntent(this.dialog.getActivity().getApplicationContext(), this.dialog.tariffId, null);
		// The host activity's onActivityResult receives the result under request code 1467.
		this.dialog.getActivity().startActivityForResult(intent, 1467);
		this.dialog.dismiss();
	}
}
