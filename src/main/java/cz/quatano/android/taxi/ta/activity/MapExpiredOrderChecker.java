/*
 * Finishes the map incoming-order screen when the current order is gone, changes to another id or
 * is cancelled by the passenger, with a toast for each case. The registered flag makes register
 * and unregister idempotent.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.widget.Toast;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class MapExpiredOrderChecker extends CurrentOrderChangedReceiver
{
    private boolean registered = false;
    final OrderIncomingMapActivity.OrderIncomingMapActivityInner inner;

    MapExpiredOrderChecker(OrderIncomingMapActivity.OrderIncomingMapActivityInner inner) {
        this.inner = inner;
    }

    public final void unregister(Context context) {
        if (this.registered) {
            this.registered = false;
            super.unregister(context);
        }
    }

    public final void onOrderChanged(CurrentOrderDb.CurrentOrderRec rec, boolean isSelf) {
        cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA order = rec.order;
        // A missing current order or a different order id both count as expired.
        if ((order == null) || (order.orderId != this.inner.order.orderId)) {
            Toast.makeText(this.inner, R.string.err_expired_order, Toast.LENGTH_LONG).show();
            inner.finish();
        }
        else if(order.state == cz.quatano.android.taxi.lib.api.RideState.CANCELED_BY_PASSENGER)
        {
            // Passenger cancellation gets its own message and unregisters before finishing. The
            // expired branch finishes without unregistering here.
            Toast.makeText(this.inner, R.string.passanger_cancel_order, Toast.LENGTH_LONG).show();
            // Because of the registered flag, any later unregister call does nothing.
            unregister(inner);
            inner.finish();
        }
    }

    public final void register(TaxiTAapp taxiTAapp) {
        if (!this.registered) {
            this.registered = true;
            super.register(taxiTAapp);
        }
    }
}
