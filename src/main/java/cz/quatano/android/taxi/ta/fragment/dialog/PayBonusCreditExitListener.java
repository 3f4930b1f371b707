/*
 * Handler for PayBonusCreditDialog's only button. It dismisses the dialog and sends no result,
 * since that dialog only displays amounts.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.content.DialogInterface;

final class PayBonusCreditExitListener implements DialogInterface.OnClickListener
{
    final PayBonusCreditDialog dialog;

    PayBonusCreditExitListener(PayBonusCreditDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which)
    {
        this.dialog.dismiss();
    }
}
