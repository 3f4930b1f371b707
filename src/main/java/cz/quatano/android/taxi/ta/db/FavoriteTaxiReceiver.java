/*
 * Base receiver for the local broadcast that FavoriteTaxiDb.saveAndBroadcast sends when favorites
 * change: subclasses register and unregister through LocalBroadcastManager and get
 * onFavoriteTaxiChanged, with no data, on each broadcast.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Class FavoriteTaxiReceiver
 */
public abstract class FavoriteTaxiReceiver extends BroadcastReceiver {

    private static final String actionName = FavoriteTaxiReceiver.class.getName() + ".ACTION";
    private final IntentFilter filter = new IntentFilter(actionName);

    /**
     * The intent carries only the action, no extras.
     */
    public static Intent createIntent() {
        return new Intent(actionName);
    }

    public abstract void onFavoriteTaxiChanged();

    public final void register(Context context) {
        // In-process delivery only; pair each register with unregister on the same context.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public final void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.onFavoriteTaxiChanged();
    }

}
