/*
 * Confirms a tariff name by passing the typed text and a page index to the hosting activity's
 * LoadCallback, then dismisses the name dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.base.LoadCallback;

final class NameConfirmClickListener implements View.OnClickListener
{
	final TariffNameDialog dialog;

	NameConfirmClickListener(TariffNameDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
	    LoadCallback loadCallback =  (LoadCallback)this.dialog.getActivity();
	    // The tag rideTariffCreateName gives page 1; any other tag, including
	    // startTariffCreateName, gives page 0.
	    if (this.dialog.getTag().equalsIgnoreCase("rideTariffCreateName")) {
	    	loadCallback.onPageChanged(this.dialog.nameView.getText().toString(),1);
	    }
	    else {
	    	loadCallback.onPageChanged(this.dialog.nameView.getText().toString(),0);
	    }
        this.dialog.dismiss();
	}
}
