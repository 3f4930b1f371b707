/*
 * Unbound service that tracks location for the taximeter. onCreate builds the LocationUpdater and
 * fetches the application's db. Each start command restarts listening, and onDestroy stops it.
 */
package cz.quatano.android.taxi.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.common.TaxameterApp;
import cz.quatano.android.taxi.lib.db.TaxameterDb;

public abstract class TaxameterService2 extends Service
{
    TaxameterDb db;
    private LocationTracker tracker;

    public IBinder onBind(final Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.tracker = new LocationUpdater(this, this);
        this.db = TaxameterApp.from(this).getDb();
    }

    public void onDestroy() {
        super.onDestroy();
        this.tracker.stopListening();
    }

    public int onStartCommand(final Intent intent, final int n, final int n2) {
        // Stopping first matters because startListening does nothing while already listening; a
        // restart resets provider states and re-arms the timeout.
        this.tracker.stopListening();
        this.tracker.startListening();
        // Returns 1 (START_STICKY), so the system recreates the service after killing it.
        return 1;
    }
}
