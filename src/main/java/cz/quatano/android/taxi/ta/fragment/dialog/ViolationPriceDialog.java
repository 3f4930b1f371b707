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
	private int violationId = 0;
	
	public static ViolationPriceDialog newInstance(int paramInt)
	{
		ViolationPriceDialog localViolationPriceDialog = new ViolationPriceDialog();
		Bundle localBundle = new Bundle();
		localBundle.putInt("ViolationPriceDialog.id", paramInt);
		localViolationPriceDialog.setArguments(localBundle);
		return localViolationPriceDialog;
	}

	private void notifyResult(boolean paramBoolean)
	{
		ViolationPriceCallback localViolationPriceCallback;
		if (getTargetFragment() != null) {
			localViolationPriceCallback = (ViolationPriceCallback)getTargetFragment();
		}
		else {
			localViolationPriceCallback = (ViolationPriceCallback)getActivity();
		}
		localViolationPriceCallback.onResult(paramBoolean);
	}

	public final void onCancel(DialogInterface paramDialogInterface)
	{
		super.onCancel(paramDialogInterface);
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		if (paramInt == DialogInterface.BUTTON_POSITIVE) {
			notifyResult(true);
		}
		else {
			notifyResult(false);
		}
	}
	
	public final void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		this.violationId = getArguments().getInt("ViolationPriceDialog.id");
	}
	
	public final Dialog onCreateDialog(Bundle paramBundle)
	{
		View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_limit_price, null);
		((TextView)view.findViewById(R.id.textPriceDialog)).setText(getActivity().getString(this.violationId == 0 ? R.string.violationGuaranteedPricedialogtext : R.string.violationLimitPricedialogtext));
		return new AlertDialog.Builder(super.getActivity())
				.setPositiveButton(R.string.violationChangePriceButton, this)
				.setNegativeButton(R.string.violationLeavePriceButton, this)
				.setView(view).create();
	}
}
