/*
 * Tells the user that a guaranteed or limit price was violated and asks whether to change it. The
 * positive button reports true and the negative button false to a ViolationPriceCallback, taken
 * from the target fragment when one is set, otherwise from the host activity.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;

public final class ViolationPriceDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * A value of 0 selects the guaranteed-price text; any other value selects the limit-price
	 * text.
	 */
	private int violationId = 0;
	
	public static ViolationPriceDialog newInstance(int violationId)
	{
		ViolationPriceDialog dialog = new ViolationPriceDialog();
		Bundle args = new Bundle();
		args.putInt("ViolationPriceDialog.id", violationId);
		dialog.setArguments(args);
		return dialog;
	}

	private void notifyResult(boolean ok)
	{
		ViolationPriceCallback callback;
		// The target fragment takes precedence over the activity, and whichever is used must
		// implement ViolationPriceCallback or the cast throws.
		if (getTargetFragment() != null) {
			callback = (ViolationPriceCallback)getTargetFragment();
		}
		else {
			callback = (ViolationPriceCallback)getActivity();
		}
		callback.onResult(ok);
	}

	/**
	 * Only the superclass runs, so a back press or outside tap closes the dialog without calling
	 * onResult.
	 */
	public final void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Any button other than the positive one counts as keeping the price.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			notifyResult(true);
		}
		else {
			notifyResult(false);
		}
	}
	
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.violationId = getArguments().getInt("ViolationPriceDialog.id");
	}
	
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_limit_price, null);
		((TextView)view.findViewById(R.id.textPriceDialog)).setText(getActivity().getString(this.violationId == 0 ? R.string.violationGuaranteedPricedialogtext : R.string.violationLimitPricedialogtext));
		return new AlertDialog.Builder(super.getActivity())
				.setPositiveButton(R.string.violationChangePriceButton, this)
				.setNegativeButton(R.string.violationLeavePriceButton, this)
				.setView(view).create();
	}
}
