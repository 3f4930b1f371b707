/*
 * Opens an empty TariffNameDialog under the tag startTariffCreateName and closes the chooser;
 * NameConfirmClickListener maps that tag to page 0.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class StartTariffClickListener implements android.view.View.OnClickListener
{
	final TariffChooserDialog dialog;

	StartTariffClickListener(TariffChooserDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
        TariffNameDialog nameDialog = TariffNameDialog.newInstance("");
        nameDialog.show(this.dialog.getFragmentManager(),"startTariffCreateName");
        this.dialog.dismiss();
	}
}
