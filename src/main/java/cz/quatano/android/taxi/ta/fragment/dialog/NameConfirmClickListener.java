package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.base.LoadCallback;

final class NameConfirmClickListener implements View.OnClickListener
{
	final TariffNameDialog dialog;

	NameConfirmClickListener(TariffNameDialog paramTarriffNameDialog)
	{
		this.dialog = paramTarriffNameDialog;
	}

	public final void onClick(View paramView)
	{
	    LoadCallback localTextCallback =  (LoadCallback)this.dialog.getActivity();
	    if (this.dialog.getTag().equalsIgnoreCase("rideTariffCreateName")) {
	    	localTextCallback.onPageChanged(this.dialog.nameView.getText().toString(),1);
	    }
	    else {
	    	localTextCallback.onPageChanged(this.dialog.nameView.getText().toString(),0);
	    }
        this.dialog.dismiss();
	}
}
