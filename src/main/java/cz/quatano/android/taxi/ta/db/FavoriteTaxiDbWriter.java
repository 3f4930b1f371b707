/*
 * Writes FavoriteTaxiDb's whole map into FavoriteTaxisDb.obj as a Runnable on its own thread, in
 * the layout the FavoriteTaxiDb constructor reads: driver count, then per driver the login, taxi
 * count and each taxi id followed by the taxi.
 */
package cz.quatano.android.taxi.ta.db;

import android.util.Log;

import cz.quatano.android.taxi.lib.api.BinaryDataWriter;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiFavoriteTaxi;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.util.Map;

/**
 * Class FavoriteTaxiDbWriter
 */
final class FavoriteTaxiDbWriter implements Runnable {

    FavoriteTaxiDbWriter(FavoriteTaxiDb dbProvider) {
        this.favoriteDb = dbProvider;
    }

    final FavoriteTaxiDb favoriteDb;

    @Override
    public final void run() {
        BinaryDataWriter writer = null;
        // Shares the FavoriteTaxiDb class monitor with the loader and other saves.
        synchronized (FavoriteTaxiDb.class) {
            try {
                // Mode 0 is Context.MODE_PRIVATE, so each save replaces the file; the 1 matches
                // the loader's version check.
                writer = new BinaryDataWriter(new DataOutputStream(new BufferedOutputStream(this.favoriteDb.app.openFileOutput("FavoriteTaxisDb.obj", 0))), 1);
                writer.writeInt(this.favoriteDb.favoriteTaxis.size());
                for (Map.Entry driverTaxis : this.favoriteDb.favoriteTaxis.entrySet()) {
                    writer.writeString((String) driverTaxis.getKey());
                    writer.writeInt(((Map) driverTaxis.getValue()).size());
                    for (Map.Entry favTaxis : ((Map<?, ?>) driverTaxis.getValue()).entrySet()) {
                        writer.writeInt((Integer) favTaxis.getKey());
                        ((ApiFavoriteTaxi) favTaxis.getValue()).writeTo(writer, 0);
                    }
                }
            } catch (Exception ex) {
                // Errors are only logged, since nothing waits on this thread.
                Log.e("FavoriteTaxisDb", "Exception while writing FavoriteTaxisDb.obj", ex);
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

}
