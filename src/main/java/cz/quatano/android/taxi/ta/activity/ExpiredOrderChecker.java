/*
 * Closes OrderIncomingActivity with an expired-order toast when the current order disappears,
 * changes to another id or is cancelled by the passenger. The registered flag makes register and
 * unregister idempotent, so repeated calls reach the base class only on a real state change.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.widget.Toast;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class ExpiredOrderChecker extends CurrentOrderChangedReceiver
{
    private boolean registered = false;
    final OrderIncomingActivity activity;

    ExpiredOrderChecker(OrderIncomingActivity activity) {
        this.activity = activity;
    }

    public final void unregister(Context context) {
        if (this.registered) {
            this.registered = false;
            super.unregister(context);
        }
    }

    public final void onOrderChanged(CurrentOrderDb.CurrentOrderRec rec, boolean isSelf) {
        cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA order = rec.order;
        // Any of three cases ends the screen: no current order, a different order id, or state
        // CANCELED_BY_PASSENGER. All three show the same toast.
        if ((order == null) || (order.orderId != this.activity.order.orderId) || (order.state == cz.quatano.android.taxi.lib.api.RideState.CANCELED_BY_PASSENGER)) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.err_expired_order, Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
    }

    public final void register(TaxiTAapp taxiTAapp) {
        if (!this.registered) {
            this.registered = true;
            super.register(taxiTAapp);
        }
    }
}
