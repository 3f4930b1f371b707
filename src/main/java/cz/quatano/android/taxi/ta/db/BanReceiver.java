/*
 * Carries ban changes over the app-local broadcast bus. createIntent packs a ban and two times
 * under one action, and onReceive unpacks them into onBanChanged for the subclass. register
 * subscribes and then replays the ban held by the app's CurrentOrderDb, so a new subscriber gets
 * the present state even when no change follows; unregister removes the same receiver from the
 * local bus.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Receives changes of the driver's ban, sent by CurrentOrderDb.broadcastBan
 */
public abstract class BanReceiver extends BroadcastReceiver {

    /**
     * Action and extra keys are prefixed with the class name so they stay apart from other
     * receivers' keys on the same local bus.
     */
    private static final String actionName = BanReceiver.class.getName() + ".ACTION";
    private static final String EXTRA_BAN = BanReceiver.class.getName() + ".BUNDLE_BAN";
    private static final String EXTRA_CLIENT_TIME = BanReceiver.class.getName() + ".BUNDLE_CLIENT_TIME";
    private static final String EXTRA_SERVER_TIME = BanReceiver.class.getName() + ".BUNDLE_SERVER_TIME";

    private final IntentFilter filter = new IntentFilter(actionName);

    /**
     * A null ban means there is no ban. The times are those of the poll that brought it.
     */
    public static Intent createIntent(ApiBan ban, DateTime clientTime, DateTime serverTime) {
        Intent intent = new Intent(actionName);
        intent.putExtra(EXTRA_BAN, ban);
        // Times travel as epoch milliseconds, so both clientTime and serverTime must be non-null
        // or getMillis throws.
        intent.putExtra(EXTRA_CLIENT_TIME, clientTime.getMillis());
        intent.putExtra(EXTRA_SERVER_TIME, serverTime.getMillis());
        return intent;
    }

    public abstract void onBanChanged(ApiBan ban, DateTime clientTime, DateTime serverTime);

    /**
     * Delivers the current ban at once, because a ban is broadcast only when it changes.
     */
    public void register(TaxiTAapp app) {
        LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
        final CurrentOrderDb db = app.currentOrderDb;
        // The replay passes the record's deviceTime as the client time, the same pairing
        // broadcastChanges uses; app.currentOrderDb must already be set when register runs.
        onReceive(app, createIntent(db.currentBan, db.currentOrder.deviceTime, db.currentOrder.serverTime));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing time extra becomes the epoch (0 ms), while a missing ban extra stays null,
        // which subscribers take as no ban.
        onBanChanged((ApiBan) intent.getParcelableExtra(EXTRA_BAN),
                new DateTime(intent.getLongExtra(EXTRA_CLIENT_TIME, 0L)),
                new DateTime(intent.getLongExtra(EXTRA_SERVER_TIME, 0L)));
    }

}
