package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

final class ChangePasswordCancelListener implements DialogInterface.OnClickListener
{
	final ChangePasswordDialog dialog;

	ChangePasswordCancelListener(ChangePasswordDialog paramChangePasswordDialog)
	{
		this.dialog = paramChangePasswordDialog;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.dialog.dismiss();
	}
}
