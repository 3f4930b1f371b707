/*
 * Keeps the driver's login result, lock flag, status code, SOS call timestamp, shift and tariff
 * and zone results in memory, loads them once from LoginDb.obj in the constructor, and rewrites
 * the whole file on a new thread through DriverLoginStateWriter after each change. Loading and
 * saving both synchronize on the DriverLoginState class, so a read and a write never interleave on
 * the file. Setters skip unchanged values, respect the locked flag, and when the status derived
 * from the shift changes they show a toast and send a local ShiftStatusReceiver broadcast. SOS
 * call changes are announced through CallTimeReceiver broadcasts.
 */
package cz.quatano.android.taxi.ta.db;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.BinaryDataReader;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

/**
 *  Class DriverLoginState holds the driver's login state, persisted in LoginDb.obj
 */
public class DriverLoginState {

    /**
     * Also used by DriverLoginStateWriter for its error log.
     */
    final static String tag = DriverLoginState.class.getSimpleName();
    final TaxiTAapp app;

    public ApiResults.ApiLoginDriverResult loginResult;
    /**
     * While true, setDriverShift ignores updates, and changeStatus and setLoginResult act only
     * when the caller passes its own lock or unlock flag.
     */
    boolean locked;
    public int statusCode;
    /**
     * SOS call time; 0 means no call pending, which notifySosCall reports as cancelled.
     */
    public long timestamp;
    public ApiCommon.ApiDriverShift driverShift;
    public ApiResults.ApiGetAllStartTariffResult startTariffResult;
    public ApiResults.ApiGetAllRideTariffResult rideTariffResult;
    public ApiResults.ApiGetAllZonesResult zonesResult;

    public DriverLoginState(TaxiTAapp app) {
        this.app = app;
        // Same monitor as DriverLoginStateWriter.run, so a background save cannot rewrite the file
        // while it is being read.
        synchronized (DriverLoginState.class) {
            BinaryDataReader reader = null;
            try {
                if (app.getFileStreamPath("LoginDb.obj").exists()) {
                    reader = new BinaryDataReader(new DataInputStream(new BufferedInputStream(app.openFileInput("LoginDb.obj"))));
                    // Fields are read in exactly the order DriverLoginStateWriter writes them,
                    // each optional object behind a boolean presence flag; only version 1 is
                    // accepted.
                    if (reader.version == 1) {
                        this.loginResult = reader.readBoolean() ? new ApiResults.ApiLoginDriverResult(reader) : null;
                        this.locked = reader.readBoolean();
                        this.statusCode = reader.readInt();
                        this.timestamp = reader.readLong();
                        this.driverShift = reader.readBoolean() ? new ApiCommon.ApiDriverShift(reader) : null;
                        this.startTariffResult = reader.readBoolean() ? new ApiResults.ApiGetAllStartTariffResult(reader) : null;
                        this.rideTariffResult = reader.readBoolean() ? new ApiResults.ApiGetAllRideTariffResult(reader) : null;
                        this.zonesResult = reader.readBoolean() ? new ApiResults.ApiGetAllZonesResult(reader) : null;
                    } else {
                        // unsupported version: drop the stored file
                        reset();
                        reader.close();
                        reader = null;
                        app.deleteFile("LoginDb.obj");
                    }
                } else {
                    reset();
                }
            } catch (Exception ex) {
                // After a failed read, reset discards any fields already read, so the state is
                // never half-loaded.
                Log.e(tag, "Exception while reading LoginDb.obj", ex);
                reset();
            } finally {
                if (reader != null)
                    reader.close();
            }
        }
    }

    /**
     * Returns getAccessToken of the application's login state: the access token after a successful
     * login, otherwise null.
     */
    public static String getAccessToken(Activity activity) {
        // The application must be a TaxiTAapp or the cast throws ClassCastException.
        final TaxiTAapp app = (TaxiTAapp) activity.getApplication();
        return app.driverLoginState.getAccessToken();
    }

    private void notifyStatusChanged(DriverStatus currentDriverStatus) {
        // The status label is resolved through the app context, so the toast text follows the
        // app's locale.
        Toast.makeText(this.app, this.app.getString(R.string.statusChangedTo) + " " + currentDriverStatus.getLabel(this.app), Toast.LENGTH_SHORT).show();
        LocalBroadcastManager.getInstance(this.app).sendBroadcast(ShiftStatusReceiver.createIntent(currentDriverStatus));
    }

    /**
     * Defaults when no valid file exists: logged out, unlocked, no shift, so getStatus returns
     * NOT_IN_SHIFT.
     */
    private void reset() {
        loginResult = null;
        locked = false;
        statusCode = 0;
        timestamp = 0;
        driverShift = null;
        startTariffResult = null;
        rideTariffResult = null;
        zonesResult = null;
    }

    public final String getDriverIdOr(String defaultDriverId) {
        return (null != loginResult) ? loginResult.params.login : defaultDriverId;
    }

    public final void saveInBackground() {
        // Each call starts a new thread that writes the current field values; concurrent saves
        // take turns through the class monitor.
        new Thread(new DriverLoginStateWriter(this)).start();
    }

    public final void notifySosCall(long callTimestamp) {
        // A timestamp of 0 shows the cancel message; any other value shows the sent message.
        Toast.makeText(this.app, this.app.getString((0 == callTimestamp) ? R.string.sosCallCanceled : R.string.sosCallSend), Toast.LENGTH_SHORT).show();
        LocalBroadcastManager.getInstance(this.app).sendBroadcast(CallTimeReceiver.createIntent(callTimestamp));
    }

    public final void setDriverShift(ApiCommon.ApiDriverShift driverShift) {
        // Ignored when the shift is unchanged or the state is locked; the toast and broadcast fire
        // only if the derived status differs, so replacing a shift with another in the same status
        // just saves.
        if (!ObjectUtils.nullSafeEquals(this.driverShift, driverShift) && !locked) {
            DriverStatus oldDriverStatus = getStatus();
            this.driverShift = driverShift;
            if (oldDriverStatus != getStatus()) {
                notifyStatusChanged(getStatus());
            }
            saveInBackground();
        }
    }

    public final void setRideTariff(ApiResults.ApiGetAllRideTariffResult rideTariffResult) {
        this.rideTariffResult = rideTariffResult;
        saveInBackground();
    }

    public final void setStartTariff(ApiResults.ApiGetAllStartTariffResult startTariffResult) {
        this.startTariffResult = startTariffResult;
        saveInBackground();
    }

    public final void changeStatus(DriverStatus newStatus, boolean ignoreMissingShift, boolean locked) {
        // Acts when the status differs and the state is unlocked or the caller is locking, or when
        // an unlocked state is being locked even with the same status; for example, a locked state
        // with locked=false passed does nothing.
        if (((newStatus != getStatus()) && (!this.locked || locked)) || ((!this.locked) && (locked))) {
            // Any status but NOT_IN_SHIFT needs an existing shift to copy: without one this
            // throws, or returns silently when ignoreMissingShift is set.
            if ((newStatus != DriverStatus.NOT_IN_SHIFT) && (this.driverShift == null)) {
                if (!ignoreMissingShift) {
                    throw new IllegalStateException();
                }
                return;
            }
            // NOT_IN_SHIFT drops the shift, so getStatus derives NOT_IN_SHIFT from null.
            this.driverShift = ((newStatus == DriverStatus.NOT_IN_SHIFT) ? null : this.driverShift.withStatus(newStatus));
            // Only sets the lock; setLoginResult with loginUnLocked or reset clears it.
            if (locked) {
                this.locked = true;
            }
            notifyStatusChanged(newStatus);
            saveInBackground();
        }
    }

    public final boolean setLoginResult(ApiResults.ApiLoginDriverResult loginDriverResult, boolean loginUnLocked) {

        Logger.log(tag, "setLogin Info = EqualsUtils.equalsCheckNull(this.loginDriverResult, loginDriverResult) =" +
                ObjectUtils.nullSafeEquals(this.loginResult, loginDriverResult) +
                ", this.loginLocked = " + this.locked + ", loginUnLocked = " + loginUnLocked);

        // Applies a different result unless locked without unlock permission; an unlock request
        // always applies, even for an equal result. Returns whether anything was applied.
        if ((!ObjectUtils.nullSafeEquals(this.loginResult, loginDriverResult) && ((!this.locked) || (loginUnLocked))) ||
                ((this.locked) && (loginUnLocked))) {

            String oldDriverId = (this.loginResult != null) ? this.loginResult.params.login : null;
            String newDriverId = (loginDriverResult != null) ? loginDriverResult.params.login : null;

            // A change of driver login, including logging in or out to null, cancels a pending SOS
            // call and clears the current order store.
            if (!ObjectUtils.nullSafeEquals(oldDriverId, newDriverId)) {
                if (0L != this.timestamp) {
                    this.timestamp = 0L;
                    notifySosCall(this.timestamp);
                }
                this.app.currentOrderDb.clear();
            }
            this.loginResult = loginDriverResult;
            if (loginUnLocked) {
                this.locked = false;
            }
            // A failed login keeps the previous shift; logging out (null) or succeeding replaces
            // it with the result's shift.
            if (loginDriverResult == null || loginDriverResult.isSuccess()) {
                DriverStatus oldDriverStatus = getStatus();
                this.driverShift = (loginDriverResult != null) ? loginDriverResult.driverShift : null;
                if (oldDriverStatus != getStatus()) {
                    notifyStatusChanged(getStatus());
                }
            }
            saveInBackground();
            return true;
        }
        return false;
    }

    public final String getAccessToken() {
        // A token is returned only for a successful login.
        return ((this.loginResult != null) && (this.loginResult.isSuccess())) ? this.loginResult.accessToken : null;
    }

    public final DriverStatus getStatus() {
        // Status is derived from the shift rather than stored, so a missing shift always means
        // NOT_IN_SHIFT.
        return (this.driverShift == null) ? DriverStatus.NOT_IN_SHIFT : this.driverShift.status;
    }
}
