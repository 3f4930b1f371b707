/*
 * Opens an empty TariffNameDialog under the tag rideTariffCreateName and closes the chooser;
 * NameConfirmClickListener maps that tag to page 1.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class RideTariffClickListener implements android.view.View.OnClickListener
{
	final TariffChooserDialog dialog;

	RideTariffClickListener(TariffChooserDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
        TariffNameDialog nameDialog = TariffNameDialog.newInstance("");
        nameDialog.show(this.dialog.getFragmentManager(),"rideTariffCreateName");
        this.dialog.dismiss();
	}
}
