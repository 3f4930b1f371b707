/*
 * Message receiver for MessageDialogHostFragment that decides whether an incoming message or SOS
 * opens a dialog. It weighs the driver status, the current order and the host's currentDialog.
 * Only one dialog shows at a time: a message that arrives while one is open is dropped, not
 * queued. A cancelled SOS closes the open SOS dialog only when both came from the same sender.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.support.v4.app.FragmentManager;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.api.OpponentType;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;

final class MessageListener extends MessagesReceiver
{
    final MessageDialogHostFragment host;

    MessageListener(MessageDialogHostFragment host)
    {
        super();
        this.host = host;
    }

    @Override
    public final void onRefresh()
    {
        // Ignore
    }

    @Override
    public final void onCountsChanged(int unread, int sosCount)
    {
        // Ignore
    }

    @Override
    public final void onSosCancel(ApiCommon.ApiMessage message)
    {
        // Each check guards the next one. The dialog must exist, be an SOS dialog and hold a
        // message before the sender ids are compared.
        if (host.currentDialog != null &&
                host.currentDialog instanceof IncomingSosDialog &&
                ((IncomingSosDialog) host.currentDialog).message != null &&
                ((IncomingSosDialog) host.currentDialog).message.senderId == message.senderId)
        {
            host.currentDialog.dismiss();
        }
    }

    @Override
    public final void onMessage(ApiCommon.ApiMessage msg)
    {
        DriverStatus lastKnownDriverState = host.stateHolder.getStatus();
        FragmentManager fm = host.getFragmentManager();
        // No fragment manager means the host is not attached, and the message is dropped.
        if (fm != null)
        {
            if (msg.type == OpponentType.SOS)
            {
                // An SOS is also dropped while the driver is OCCUPIED, even with no dialog open.
                if (host.currentDialog != null ||
                        lastKnownDriverState == DriverStatus.OCCUPIED)
                {
                    // drop SOS
                }
                else
                {
                    host.currentDialog = IncomingSosDialog.newInstance(msg);
                    host.currentDialog.setTargetFragment(host, 0);
                    host.currentDialog.show(fm, MessageDialogHostFragment.DIALOG_TAG);
                }
            }
            else
            {
                // Message is not SOS - so maybe ordinary message
                // Get current passenger from order
                final ApiCommon.ApiOrderTA curOrder = host.orderDb.currentOrder.order;
                // Without an order or a passenger the id falls back to 0.
                final int passengerId = (curOrder != null && curOrder.passenger != null) ? curOrder.passenger.passengerId : 0;

                // Show message if the driver is FREE or the driver is OCCUPIED and the opponent is the passenger of current order
                if (host.currentDialog == null && msg.type.visible && (lastKnownDriverState == DriverStatus.FREE ||
                        (lastKnownDriverState == DriverStatus.OCCUPIED &&
                                msg.type == OpponentType.PASSENGER &&
                        passengerId == msg.senderId)))
                {
                    // Reached when no dialog is open, the type is visible, and the driver is
                    // either FREE, or OCCUPIED with a passenger message from the current order's
                    // passenger. For example, an OCCUPIED driver with passenger 42 sees a message
                    // from sender 42, while one from sender 17 is dropped. Any other status drops
                    // every message.
                    host.currentDialog = IncomingMessageDialogFragment.newInstance(msg);
                    // The target lets the dialog clear host.currentDialog when it is dismissed.
                    host.currentDialog.setTargetFragment(host, 0);
                    host.currentDialog.show(fm, MessageDialogHostFragment.DIALOG_TAG);
                }
            }
        }
    }
}
