package cz.quatano.android.taxi.ta.fragment;

import android.content.DialogInterface;

import cz.quatano.android.taxi.ta.activity.MainTabbedActivity;

/**
 * A listener which shows map.
 * 
 */
final class IncomingSosShowMapListener implements DialogInterface.OnClickListener {
	
	/**
	 * The dialog.
	 */
	final IncomingSosDialog dialog;
	
	/**
	 * Creates listener connected to given dialog.
	 * @param dialog
	 * 		Given dialog.
	 */
	IncomingSosShowMapListener(IncomingSosDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
		// Unlike the call button, this works before the driver has loaded, because only the SOS
		// message is passed to the map tab.
		dialog.startActivity(MainTabbedActivity.createIntent(dialog.getActivity(), TaxiMapFragment.TAG, false, false, dialog.message));
	}
}
