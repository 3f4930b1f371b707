/*
 * Base receiver for the local driver status broadcast sent by DriverLoginState: the status travels
 * as its integer code and is mapped back through DriverStatus.registry before onStatusChanged.
 * register also delivers the current status at once, so a new listener starts in sync without
 * waiting for a change.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public abstract class ShiftStatusReceiver extends BroadcastReceiver {

    private static final String EXTRA_STATUS = ShiftStatusReceiver.class.getName() + ".BUNDLE_BUNDLE_STATUS";
    private static final String actionName = ShiftStatusReceiver.class.getName() + ".ACTION";

    private final IntentFilter filter = new IntentFilter(actionName);

    public static Intent createIntent(DriverStatus driverStatus) {
        Intent intent = new Intent(actionName);
        intent.putExtra(EXTRA_STATUS, driverStatus.code);
        return intent;
    }

    public abstract void onStatusChanged(DriverStatus driverStatus);

    public final void register(TaxiTAapp app) {
        LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
        // Needs app.driverLoginState to be set; the synthetic intent reuses the normal decoding
        // path.
        onReceive(app, createIntent(app.driverLoginState.getStatus()));
    }

    public final void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra falls back to DriverStatus.defaultStatus's code.
        onStatusChanged((DriverStatus) DriverStatus.registry.findByCode(intent.getIntExtra(EXTRA_STATUS, DriverStatus.defaultStatus.code)));
    }

}
