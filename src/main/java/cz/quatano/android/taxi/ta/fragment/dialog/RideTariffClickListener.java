package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class RideTariffClickListener implements android.view.View.OnClickListener
{
	final TariffChooserDialog dialog;

	RideTariffClickListener(TariffChooserDialog paramRidesTypeDialog)
	{
		this.dialog = paramRidesTypeDialog;
	}

	public final void onClick(View paramView)
	{
        TariffNameDialog localTariffNameDialog = TariffNameDialog.newInstance("");
        localTariffNameDialog.show(this.dialog.getFragmentManager(),"rideTariffCreateName");
        this.dialog.dismiss();
	}
}
