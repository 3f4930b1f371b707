package cz.quatano.android.taxi.ta.fragment;

import android.content.DialogInterface;
import android.view.View;

import cz.quatano.android.lib.util.IntentUtils;

/**
 * A listener connecting to driver phone number.
 * 
 */
final class IncomingSosCallListener implements DialogInterface.OnClickListener, View.OnClickListener {
	
	/**
	 * The dialog.
	 */
	final IncomingSosDialog dialog;
	
	/**
	 * Creates listener connected to given dialog.
	 * @param dialog
	 * 		Given dialog.
	 */
	IncomingSosCallListener(IncomingSosDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The phone number comes from the loaded driver. Until the driver lookup finishes, this
		// button does nothing and the dialog stays open.
		if (dialog.driver != null) {
			dialog.dismiss();
			dialog.startActivity(IntentUtils.createCallIntent(dialog.driver.phoneNumber));
		}
	}

	/**
	 * The call button's own click, which IncomingSosDialog.onStart sets: unlike a dialog button's
	 * click it leaves the dialog open.
	 */
	@Override
	public void onClick(View view) {
		onClick(dialog.getDialog(), DialogInterface.BUTTON_NEUTRAL);
	}
}
