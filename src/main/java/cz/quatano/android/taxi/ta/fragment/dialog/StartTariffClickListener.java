package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class StartTariffClickListener implements android.view.View.OnClickListener
{
	final TariffChooserDialog dialog;

	StartTariffClickListener(TariffChooserDialog paramRidesTypeDialog)
	{
		this.dialog = paramRidesTypeDialog;
	}

	public final void onClick(View paramView)
	{
        TariffNameDialog localTariffNameDialog = TariffNameDialog.newInstance("");
        localTariffNameDialog.show(this.dialog.getFragmentManager(),"startTariffCreateName");
        this.dialog.dismiss();
	}
}
