package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class ZoneOneClickListener implements android.view.View.OnClickListener
{
	final AllZonesDialog dialog;

	ZoneOneClickListener(AllZonesDialog paramAllZonesDialog)
	{
		this.dialog = paramAllZonesDialog;
	}

	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
	    AllZonesDialogFragment localAllZonesDialogFragment = new AllZonesDialogFragment();
	    AllZonesDialogFragment.newInstance(this.dialog.appContext, this.dialog.zonesResult, 2, this.dialog.targetId)
	    .show(this.dialog.getFragmentManager(), "allZonesData");
	}
}
