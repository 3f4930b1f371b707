/*
 * Shows a non-cancelable prompt with cancel and update buttons, both routed to the hosting
 * activity, which must implement DialogInterface.OnClickListener.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import cz.quatano.android.taxi.ta.R;

public final class NewVersionDialog extends DialogFragment
{
	DialogInterface.OnClickListener listener;

	public static NewVersionDialog newInstance()
	{
		NewVersionDialog dialog = new NewVersionDialog();
		Bundle args = new Bundle();
		dialog.setArguments(args);
		return dialog;
	}

	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Back presses and outside taps do not close it, so the user must pick one of the two
		// buttons.
		setCancelable(false);
	}
	
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_new_version, null);
		// One listener serves both buttons and tells them apart by the which value, BUTTON_NEUTRAL
		// or BUTTON_POSITIVE.
		this.listener = ((DialogInterface.OnClickListener)getActivity());
		return new AlertDialog.Builder(super.getActivity())
				.setNeutralButton(R.string.cancel, this.listener)
				.setPositiveButton(R.string.updateDialogButtonText, this.listener)
				.setView(view).create();
	}
}
