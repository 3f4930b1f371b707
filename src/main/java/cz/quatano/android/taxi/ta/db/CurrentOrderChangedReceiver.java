/*
 * Signals changes of the current order over the app-local broadcast bus; the intent carries only a
 * notify flag, and onReceive reads the record itself from the app's CurrentOrderDb. register
 * stores the app that onReceive later reads, so it must run before any broadcast can arrive, and
 * it replays the current record with notify false.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Receives changes of the current order record, sent by CurrentOrderDb.broadcastOrder. The record
 * itself is read from the CurrentOrderDb of the application registered with, when the broadcast
 * arrives.
 */
public abstract class CurrentOrderChangedReceiver extends BroadcastReceiver {

    private static final String actionName = CurrentOrderChangedReceiver.class.getName() + ".ACTION";
    private static final String EXTRA_NOTIFY = CurrentOrderChangedReceiver.class.getName() + ".BUNDLE_NOTIFY";

    private final IntentFilter filter = new IntentFilter(actionName);
    /**
     * Set only by register; onReceive dereferences it, so a receiver used before register would
     * fail on a null app.
     */
    private TaxiTAapp app;

    /**
     * @param notify true when the change should be announced to the driver (sound, vibration)
     */
    public static Intent createIntent(boolean notify) {
        Intent intent = new Intent(actionName);
        intent.putExtra(EXTRA_NOTIFY, notify);
        return intent;
    }

    public abstract void onOrderChanged(CurrentOrderDb.CurrentOrderRec rec, boolean notify);

    /**
     * Delivers the current record at once, without notification, so a new receiver is in sync.
     */
    public void register(TaxiTAapp app) {
        this.app = app;
        LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
        onReceive(app, createIntent(false));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The record is whatever currentOrder holds at delivery, not at sending, so several quick
        // broadcasts may each deliver the same latest record.
        onOrderChanged(app.currentOrderDb.currentOrder, intent.getBooleanExtra(EXTRA_NOTIFY, false));
    }

}
