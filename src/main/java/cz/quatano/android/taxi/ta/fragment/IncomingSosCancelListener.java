package cz.quatano.android.taxi.ta.fragment;

import android.content.DialogInterface;

/**
 * A listener which dismisses dialog.
 * 
 */
final class IncomingSosCancelListener implements DialogInterface.OnClickListener {
	
	/**
	 * The dialog.
	 */
	final IncomingSosDialog dialog;
	
	/**
	 * Creates listener connected to given dialog.
	 * @param dialog
	 * 		Given dialog.
	 */
	IncomingSosCancelListener(IncomingSosDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Dismissing runs IncomingSosDialog.onDismiss, which marks the message read and clears the
		// host's reference.
		dialog.dismiss();
	}
}
