/*
 * Starts the voucher charge flow on the hosting activity whenever the chooser dialog is clicked.
 * The button pressed does not matter. The fragment's activity must be an AccountActivity, or the
 * cast fails.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

final class AccountActivityClickListener implements android.content.DialogInterface.OnClickListener
{

    final ChargeChooseDialogFragment fragment;
    
    AccountActivityClickListener(ChargeChooseDialogFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
       AccountActivity.startVoucherCharge((AccountActivity)fragment.getActivity());
    }

}
