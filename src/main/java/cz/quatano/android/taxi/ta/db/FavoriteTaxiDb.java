/*
 * Holds favorite taxis keyed by driver login and then by taxi id, loads them from
 * FavoriteTaxisDb.obj when constructed, and saves the whole map on a new thread through
 * FavoriteTaxiDbWriter. Queries use the login from the shared DriverLoginState, so
 * app.driverLoginState must be set before this is built. saveAndBroadcast notifies
 * FavoriteTaxiReceiver listeners and then starts the write.
 */
package cz.quatano.android.taxi.ta.db;

import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cz.quatano.android.taxi.lib.api.BinaryDataReader;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiFavoriteTaxi;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Favorite taxis of each driver, persisted in FavoriteTaxisDb.obj
 */
public class FavoriteTaxiDb {

    final TaxiTAapp app;
    public final DriverLoginState loginState;
    /**
     * Outer key is the driver login, inner key the taxi id, matching the file layout.
     */
    public final Map<String, Map<Integer, ApiFavoriteTaxi>> favoriteTaxis = new HashMap();

    public FavoriteTaxiDb(TaxiTAapp app) {
        this.app = app;
        this.loginState = app.driverLoginState;

        // Same monitor as FavoriteTaxiDbWriter.run, so loading and saving do not interleave.
        synchronized (FavoriteTaxiDb.class) {
            BinaryDataReader reader = null;
            try {
                if (app.getFileStreamPath("FavoriteTaxisDb.obj").exists()) {
                    reader = new BinaryDataReader(new DataInputStream(new BufferedInputStream(app.openFileInput("FavoriteTaxisDb.obj"))));
                    // Versions up to 1 are read: a driver count, then per driver its login, taxi
                    // count and id and taxi pairs.
                    if (reader.version <= 1) {
                        int numDrivers = reader.readInt();
                        for (int i = 0; i < numDrivers; i++) {
                            String driver = reader.readString();
                            int numTaxis = reader.readInt();
                            Map taxis = new HashMap(numTaxis);
                            for (int j = 0; j < numTaxis; j++) {
                                int taxiId = reader.readInt();
                                ApiFavoriteTaxi favTaxi = new ApiFavoriteTaxi(reader);
                                taxis.put(taxiId, favTaxi);
                            }
                            favoriteTaxis.put(driver, taxis);
                        }
                    } else {
                        // unsupported version: drop the stored file
                        reader.close();
                        reader = null;
                        app.deleteFile("FavoriteTaxisDb.obj");
                    }
                }
            } catch (Exception ex) {
                // Drivers read before the error stay in the map; the rest are lost.
                Log.e("FavoriteTaxisDb", "Exception while reading FavoriteTaxisDb.obj", ex);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }
    }

    /**
     * @return position for a newly added favorite taxi of the logged-in driver
     */
    public final int nextTaxiId() {
        // Starts at the taxi count and moves past the highest position, giving the larger of count
        // and highest position plus one; positions 0, 1 and 5 give 6, and with no entry for the
        // current login the result is 0.
        int newTaxiId = 0;

        String loggedDriver = loginState.getDriverIdOr(null);

        if ((this.favoriteTaxis.containsKey(loggedDriver))) {
            newTaxiId = ((Map) this.favoriteTaxis.get(loggedDriver)).size();
            for (ApiFavoriteTaxi taxi : favoriteTaxis.get(loggedDriver).values()) {
                if (taxi.position >= newTaxiId) {
                    newTaxiId = taxi.position + 1;
                }
            }
        }

        return newTaxiId;
    }

    public final boolean hasFavoriteTaxi(int taxiId) {
        String loggedDriver = loginState.getDriverIdOr(null);
        // With no login, or no entry for it, the answer is false.
        return (loggedDriver != null) && (this.favoriteTaxis.containsKey(loggedDriver)) && ((Map) this.favoriteTaxis.get(loggedDriver)).containsKey(Integer.valueOf(taxiId));
    }

    public final void saveAndBroadcast() {
        // The broadcast goes out before the background write starts, so receivers see the
        // in-memory map, not necessarily the saved file.
        LocalBroadcastManager.getInstance(this.app).sendBroadcast(FavoriteTaxiReceiver.createIntent());
        new Thread(new FavoriteTaxiDbWriter(this)).start();
    }

}
