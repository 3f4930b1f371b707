/*
 * Collects the old password, a new one and its confirmation; ChangePasswordOkListener checks them
 * and ChangePasswordCancelListener closes the dialog. The stored old password is a SHA-1 hex
 * string passed in by the caller, and the typed old password is hashed the same way before the two
 * are compared. The three fields are assigned in onCreateDialog, so the check below works only
 * once the dialog view exists.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cz.quatano.android.lib.digest.Sha1HexEncoder;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class ChangePasswordDialog extends DialogFragment
{
	public static Context appContext;
	static final String TAG = ChangePasswordDialog.class.getSimpleName();

	TaxiTAapp app;
	EditText confirmPasswordField;
	EditText newPasswordField;
	/**
	 * Expected hash of the current password, read from the arguments in onCreate.
	 */
	String oldPassword;
	private EditText oldPasswordField;

	public static ChangePasswordDialog newInstance(Context appCtx, String oldPassword)
	{
		appContext = appCtx;
		ChangePasswordDialog dialog = new ChangePasswordDialog();
		Bundle args = new Bundle();
		args.putString("oldPassword", oldPassword);
		dialog.setArguments(args);
		return dialog;
	}
	
	final boolean isOldPasswordCorrect()
	{
		boolean bool = false;
		try
		{
			// The string compare is case-sensitive, so the caller's hash must use the same hex
			// letter case as Sha1HexEncoder. Any exception from hashing is swallowed and yields
			// false.
			bool = this.oldPassword.equals(Sha1HexEncoder.sha1Hex(this.oldPasswordField.getText().toString()));
		}
		catch (Exception e) {}
		return bool;
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.oldPassword = getArguments().getString("oldPassword");
		this.app = ((TaxiTAapp)getActivity().getApplication());
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_change_password, null);
		this.oldPasswordField = ((EditText)view.findViewById(R.id.change_password_old_password));
		this.newPasswordField = ((EditText)view.findViewById(R.id.change_password_new_password));
		this.confirmPasswordField = ((EditText)view.findViewById(R.id.change_password_new_password_confirm));
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.appSetPsswd).setView(view).setNeutralButton(R.string.cancel, 
				new ChangePasswordCancelListener(this)).setPositiveButton(R.string.ok, new ChangePasswordOkListener(this)).setView(view).setCancelable(true).create();
	}
}
