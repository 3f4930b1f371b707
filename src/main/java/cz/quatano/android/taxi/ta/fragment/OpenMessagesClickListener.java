/*
 * Answer-button listener that first dismisses the incoming message dialog, which marks the
 * conversation read. It then opens MessageListActivity for a recipient built from that dialog's
 * message.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.DialogInterface;

import cz.quatano.android.taxi.ta.activity.MessageListActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;

final class OpenMessagesClickListener implements DialogInterface.OnClickListener
{
    final IncomingMessageDialogFragment dialog;

    OpenMessagesClickListener(IncomingMessageDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface di, int which)
    {
        // Close dialog and open message list activity
        dialog.dismiss();
        dialog.startActivity(MessageListActivity.createIntent(dialog.getActivity(),
                new ApiCommon.ApiRecipient(dialog.message)));
    }
}
