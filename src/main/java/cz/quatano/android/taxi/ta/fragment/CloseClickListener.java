/*
 * Dialog button listener that closes the IncomingMessageDialogFragment it was built with,
 * whichever button or dialog interface the click reports.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener
{
    final IncomingMessageDialogFragment dialog;

    CloseClickListener(IncomingMessageDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.dialog.dismiss();
    }

}
