/*
 * Handles the second zone entry. It closes the chooser and opens AllZonesDialogFragment with its
 * context, zones result and target id, passing 3 as the third argument.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class ZoneTwoClickListener implements android.view.View.OnClickListener
{
	final AllZonesDialog dialog;

	ZoneTwoClickListener(AllZonesDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		this.dialog.dismiss();
	    AllZonesDialogFragment.newInstance(this.dialog.appContext, this.dialog.zonesResult, 3, this.dialog.targetId)
	    .show(this.dialog.getFragmentManager(), "allZonesData");
	}
}
