/*
 * Current order receiver that warns the driver through the host's notifier when a valid current
 * order is in state CANCELED_BY_PASSENGER. The passenger's cancellation comment is appended when
 * there is one.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.text.TextUtils;

import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;

final class OrderCanceledListener extends CurrentOrderChangedReceiver
{
    final MessageDialogHostFragment host;

    OrderCanceledListener(MessageDialogHostFragment host)
    {
        super();
        this.host = host;
    }

    @Override
    public final void onOrderChanged(CurrentOrderDb.CurrentOrderRec value, boolean valid)
    {
        if (valid && value.order != null)
        {
            // Alert when current order has been canceled
            if (value.order.state == RideState.CANCELED_BY_PASSENGER)
            {
                String msg = host.getString(R.string.order_diff_canceled_pa);

                String cancelrationComment = value.order.stornoReasonPA;
                if (!TextUtils.isEmpty(cancelrationComment))
                {
                    // For a comment "late", the warning text is followed by a colon, a line break
                    // and "late" in quotes.
                    msg += ":\n\"" + cancelrationComment + "\"";
                }
                host.notifier.showWarning(msg);
            }
        }
    }

}
