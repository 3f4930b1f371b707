package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

final class PayBonusCreditExitListener implements DialogInterface.OnClickListener
{
    final PayBonusCreditDialog dialog;

    PayBonusCreditExitListener(PayBonusCreditDialog paramPayBonusCreditDialog)
    {
        this.dialog = paramPayBonusCreditDialog;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.dialog.dismiss();
    }
}
