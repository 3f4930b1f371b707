/*
 * Writes the fields of a DriverLoginState into LoginDb.obj as a Runnable on its own thread, in the
 * order the DriverLoginState constructor reads them back. Each optional object is preceded by a
 * presence flag, and the lock flag, status code and timestamp are written unconditionally between
 * them.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.Context;
import android.util.Log;

import cz.quatano.android.taxi.lib.api.BinaryDataWriter;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;

/**
 * Writes the driver login state to LoginDb.obj
 */
final class DriverLoginStateWriter implements Runnable {

    DriverLoginStateWriter(DriverLoginState loginState) {
        this.loginState = loginState;
    }

    final DriverLoginState loginState;

    @Override
    public final void run() {
        BinaryDataWriter writer = null;
        // Holds the DriverLoginState class monitor so this write cannot interleave with the
        // constructor's read or another save.
        synchronized (DriverLoginState.class) {
            try {
                // MODE_PRIVATE replaces the previous file contents; the 1 matches the only version
                // the constructor accepts.
                writer = new BinaryDataWriter(new DataOutputStream(
                        new BufferedOutputStream(this.loginState.app.openFileOutput("LoginDb.obj", Context.MODE_PRIVATE))), 1);

                // Each optional object follows its presence flag, mirroring the readBoolean checks
                // in the constructor.
                if (writer.writeBoolean(this.loginState.loginResult != null))
                    this.loginState.loginResult.writeTo(writer, 0);

                writer.writeBoolean(this.loginState.locked);
                writer.writeInt(this.loginState.statusCode);
                writer.writeLong(this.loginState.timestamp);

                if (writer.writeBoolean(this.loginState.driverShift != null))
                    this.loginState.driverShift.writeTo(writer, 0);

                if (writer.writeBoolean(this.loginState.startTariffResult != null))
                    this.loginState.startTariffResult.writeTo(writer, 0);

                if (writer.writeBoolean(this.loginState.rideTariffResult != null))
                    this.loginState.rideTariffResult.writeTo(writer, 0);

                if (writer.writeBoolean(this.loginState.zonesResult != null))
                    this.loginState.zonesResult.writeTo(writer, 0);
            } catch (Exception ex) {
                // Failures are logged, not rethrown, since nothing waits on this thread.
                Log.e(DriverLoginState.tag, "Exception while writing LoginDb.obj", ex);
            } finally {
                if (writer != null)
                    writer.close();
            }
        }
    }

}
