/*
 * Positive-button handler. It checks the old password, then that both new fields match, and only
 * then passes the stored old hash and the SHA-1 hex of the new password to the hosting activity.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import cz.quatano.android.lib.digest.Sha1HexEncoder;
import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TextCallback;

final class ChangePasswordOkListener implements DialogInterface.OnClickListener
{
	final ChangePasswordDialog dialog;

	ChangePasswordOkListener(ChangePasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialogInterface, int which)
	{
		// On either failed check a toast is shown and the activity callback is skipped.
		if (!this.dialog.isOldPasswordCorrect())
		{
			Logger.log(ChangePasswordDialog.TAG, "oldPass dialog error");
			Toast.makeText(this.dialog.appContext, R.string.appSetPsswdOldPassError, 0).show();
			return;
		}
		// Two empty fields are equal, so an empty new password passes this check.
		if (!this.dialog.newPasswordField.getText().toString().equals(this.dialog.confirmPasswordField.getText().toString()))
		{
			Logger.log(ChangePasswordDialog.TAG, "confirm dialog pass error");
			Toast.makeText(this.dialog.appContext, R.string.appSetPsswdNewPassConfirmError, 0).show();
			return;
		}
		Logger.log(ChangePasswordDialog.TAG, "change dialog ok");
		// The hosting activity must implement TextCallback, or this cast throws.
		TextCallback callback = (TextCallback)this.dialog.getActivity();
		try
		{
			callback.onTextEntered(this.dialog.oldPassword, Sha1HexEncoder.sha1Hex(this.dialog.newPasswordField.getText().toString()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.dialog.dismiss();
	}
}
