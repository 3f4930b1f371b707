/*
 * Reject button handler for OrderIncomingActivity. It calls confirmRejectOrder rather than
 * rejecting directly, and ignores the clicked view.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class OrderIncomingRejectListener implements View.OnClickListener
{
    final OrderIncomingActivity activity;

    OrderIncomingRejectListener(OrderIncomingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.confirmRejectOrder();
    }
}
