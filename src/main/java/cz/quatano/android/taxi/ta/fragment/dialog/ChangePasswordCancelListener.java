/*
 * Cancel-button handler for ChangePasswordDialog that only dismisses it, so the activity gets no
 * callback and nothing is hashed.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

final class ChangePasswordCancelListener implements DialogInterface.OnClickListener
{
	final ChangePasswordDialog dialog;

	ChangePasswordCancelListener(ChangePasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialogInterface, int which)
	{
		this.dialog.dismiss();
	}
}
