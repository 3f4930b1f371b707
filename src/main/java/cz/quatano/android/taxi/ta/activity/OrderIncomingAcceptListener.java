/*
 * Accept button handler for OrderIncomingActivity. Each click calls acceptOrder directly, with no
 * confirmation step.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class OrderIncomingAcceptListener implements View.OnClickListener
{
    final OrderIncomingActivity activity;

    OrderIncomingAcceptListener(OrderIncomingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.acceptOrder();
    }
}
