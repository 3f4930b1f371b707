/*
 * A local broadcast channel for zone info. createIntent wraps an ApiZoneInfo as a parcelable
 * extra, and subclasses receive it through onZoneInfoChanged. register must be called before
 * anything is delivered, and unregister must be given the same instance, because
 * LocalBroadcastManager matches receivers by object.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiZoneInfo;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Receives changes of the zone info (account and zone price), sent by
 * CurrentOrderDb.broadcastZoneInfo
 */
public abstract class ZoneInfoReceiver extends BroadcastReceiver {

    /**
     * Built from the class name, so the action and extra names do not clash with other intents in
     * the app.
     */
    private static final String actionName = ZoneInfoReceiver.class.getName() + ".ACTION";
    private static final String EXTRA_ZONE_INFO = ZoneInfoReceiver.class.getName() + ".BUNDLE_ZONE_INFO";

    private final IntentFilter filter = new IntentFilter(actionName);

    /**
     * A null zone info means none is known.
     */
    public static Intent createIntent(ApiZoneInfo zoneInfo) {
        Intent intent = new Intent(actionName);
        intent.putExtra(EXTRA_ZONE_INFO, zoneInfo);
        return intent;
    }

    public abstract void onZoneInfoChanged(ApiZoneInfo zoneInfo);

    /**
     * With sendCurrent the current zone info is delivered at once; otherwise only later changes
     * arrive.
     */
    public final void register(TaxiTAapp app, boolean sendCurrent) {
        LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
        if (sendCurrent) {
            // The current value goes through onReceive on a new intent, so it is unpacked the same
            // way as a broadcast; it may be null.
            onReceive(app, createIntent(app.currentOrderDb.zoneInfo));
        }
    }

    public final void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra arrives as null.
        onZoneInfoChanged((ApiZoneInfo) intent.getParcelableExtra(EXTRA_ZONE_INFO));
    }

}
