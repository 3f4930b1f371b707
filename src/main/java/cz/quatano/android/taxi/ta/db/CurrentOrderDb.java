/*
 * Keeps the driver's current order record, ban and zone info in memory, stores them together in
 * one private file and announces each change to local broadcast receivers. The constructor loads
 * the file only when its version is 1 and its first string equals the driver id. Every broadcast
 * method first rewrites the whole file from the fields and then sends an intent, so receivers that
 * read the fields back see what was saved. Loading and saving share one class-level lock. Because
 * save writes the fields and not the method arguments, callers assign the fields before
 * broadcasting.
 */
package cz.quatano.android.taxi.ta.db;

import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.BinaryDataReader;
import cz.quatano.android.taxi.lib.api.BinaryDataWriter;
import cz.quatano.android.taxi.lib.common.Defaults;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiZoneInfo;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The driver's current order, ban and zone info as the last notification poll gave them, persisted
 * in CurrentOrderDb.obj for the driver they belong to
 */
public class CurrentOrderDb {

    static final String tag = CurrentOrderDb.class.getSimpleName();

    public final TaxiTAapp app;
    /**
     * Replaced as a whole, never changed in place, since every CurrentOrderRec field is final.
     */
    public CurrentOrderRec currentOrder;
    public ApiBan currentBan;
    /**
     * Stored separately from currentOrder.zoneInfo; both are written and read back on their own
     * presence flags.
     */
    public ApiZoneInfo zoneInfo;

    /**
     * Loads the stored record when it belongs to driverId; otherwise starts with an empty one.
     */
    public CurrentOrderDb(TaxiTAapp app, String driverId) {
        this.app = app;
        // Set before the lock so a missing file, another version or another driver's file all
        // leave this empty record, with ban and zone info null.
        currentOrder = CurrentOrderRec.empty(driverId);
        // Same lock as save(), so a load never reads a half-written file.
        synchronized (CurrentOrderDb.class) {
            BinaryDataReader reader = null;
            try {
                // Checking existence first means a first run reads nothing and raises no
                // exception.
                if (app.getFileStreamPath("CurrentOrderDb.obj").exists()) {
                    reader = new BinaryDataReader(new DataInputStream(new BufferedInputStream(app.openFileInput("CurrentOrderDb.obj"))));
                    // The read order mirrors save(), with a presence flag before each optional object.
                    if (reader.version == 1 && driverId.equals(reader.readString())) {
                        // Reading any field in a different order or count than save wrote it would
                        // misalign every later field.
                        final DateTime clientTime = new DateTime(reader.readLong());
                        final ApiOrderTA order = reader.readBoolean() ? new ApiOrderTA(reader) : null;
                        // valueOf throws on an unknown name, and the catch then falls back to the
                        // empty record.
                        final ApiErrorCode state = ApiErrorCode.valueOf(reader.readString());
                        final DateTime serverTime = new DateTime(reader.readLong());
                        final DateTime deviceTime = new DateTime(reader.readLong());
                        final ApiZoneInfo recZoneInfo = reader.readBoolean() ? new ApiZoneInfo(reader) : null;
                        final boolean active = reader.readBoolean();
                        // The constructor may move clientTime forward to the order's lastUpdate,
                        // so a loaded time is never older than its order.
                        currentOrder = new CurrentOrderRec(driverId, clientTime, order, state, serverTime, deviceTime, recZoneInfo, active);
                        currentBan = reader.readBoolean() ? new ApiBan(reader) : null;
                        zoneInfo = reader.readBoolean() ? new ApiZoneInfo(reader) : null;
                    }
                }
            } catch (Exception ex) {
                // A broken file leaves the empty record.
                Log.e(tag, "Exception while reading CurrentOrderDb.obj", ex);
                // All three are reset because currentOrder may already hold the loaded record when
                // reading the ban or zone info fails afterwards.
                currentOrder = CurrentOrderRec.empty(driverId);
                currentBan = null;
                zoneInfo = null;
            } finally {
                // Closing here covers both the normal path and the failing one once the reader was
                // opened.
                if (reader != null)
                    reader.close();
            }
        }
    }

    /**
     * Writes the record, ban and zone info to CurrentOrderDb.obj (version 1).
     */
    final void save() {
        // The lock is on the class, shared by all instances, so two instances never write the file
        // at the same time.
        synchronized (CurrentOrderDb.class) {
            BinaryDataWriter writer = null;
            try {
                // Mode 0 (MODE_PRIVATE) replaces the file; the 1 handed to the writer is the
                // version the constructor requires.
                writer = new BinaryDataWriter(new DataOutputStream(new BufferedOutputStream(app.openFileOutput("CurrentOrderDb.obj", 0))), 1);
                writer.writeString(currentOrder.driverId);
                writer.writeLong(currentOrder.clientTime.getMillis());
                // The order is written only when writeBoolean's result is true, mirroring the
                // reader's check of the same flag.
                if (writer.writeBoolean(currentOrder.order != null))
                    currentOrder.order.writeTo(writer, 0);
                writer.writeString(currentOrder.state.name());
                writer.writeLong(currentOrder.serverTime.getMillis());
                writer.writeLong(currentOrder.deviceTime.getMillis());
                if (writer.writeBoolean(currentOrder.zoneInfo != null))
                    currentOrder.zoneInfo.writeTo(writer, 0);
                writer.writeBoolean(currentOrder.active);
                if (writer.writeBoolean(currentBan != null))
                    currentBan.writeTo(writer, 0);
                if (writer.writeBoolean(zoneInfo != null))
                    zoneInfo.writeTo(writer, 0);
            } catch (Exception ex) {
                // A failed write is only logged; callers are not told and the in-memory fields
                // stay as they are.
                Log.e(tag, "Exception while writing CurrentOrderDb.obj", ex);
            } finally {
                if (writer != null)
                    writer.close();
            }
        }
    }

    /**
     * Sends the current record, ban and zone info to all listeners again.
     */
    public final void broadcastChanges() {
        // notify is false so a resync never alerts the driver; each of the three calls saves the
        // file again.
        broadcastOrder(currentOrder, false);
        // deviceTime goes out as the client time, the same pairing BanReceiver.register uses for
        // its replay.
        broadcastBan(currentBan, currentOrder.deviceTime, currentOrder.serverTime);
        broadcastZoneInfo(zoneInfo);
    }

    /**
     * Saves the record and tells the listeners; notify asks them to alert the driver.
     */
    public final void broadcastOrder(CurrentOrderRec rec, boolean notify) {
        // save writes currentOrder, not rec, so currentOrder must already hold rec; receivers read
        // currentOrder when the broadcast arrives.
        save();
        LocalBroadcastManager.getInstance(app).sendBroadcast(CurrentOrderChangedReceiver.createIntent(notify));
    }

    public final void broadcastBan(ApiBan ban, DateTime clientTime, DateTime serverTime) {
        // Only the intent carries ban and the times; the file gets currentBan, so assign
        // currentBan before calling.
        save();
        LocalBroadcastManager.getInstance(app).sendBroadcast(BanReceiver.createIntent(ban, clientTime, serverTime));
    }

    public final void broadcastZoneInfo(ApiZoneInfo zoneInfo) {
        // The file gets the zoneInfo field, not this argument, so assign the field before calling.
        save();
        LocalBroadcastManager.getInstance(app).sendBroadcast(ZoneInfoReceiver.createIntent(zoneInfo));
    }

    /**
     * Drops the order, ban and zone info (the driver changed) and tells the listeners.
     */
    public final void clear() {
        // broadcastChanges then saves this empty state and sends all three broadcasts, so every
        // listener drops the old driver's data.
        currentOrder = CurrentOrderRec.empty("");
        currentBan = null;
        zoneInfo = null;
        broadcastChanges();
    }

    /**
     * One state of the current order as a notification poll gave it. driverId holds the id of the
     * driver the record belongs to.
     */
    public static class CurrentOrderRec {

        /**
         * Compared with the requested driver id on load, so a stored record is never handed to a
         * different driver.
         */
        public final String driverId;
        /**
         * The newest order update the client has seen; it only moves forward.
         */
        public final DateTime clientTime;
        public final ApiOrderTA order;
        public final ApiErrorCode state;
        public final DateTime serverTime;
        public final DateTime deviceTime;
        public final ApiZoneInfo zoneInfo;
        /**
         * True once the order was shown to the driver.
         */
        public final boolean active;

        /**
         * clientTime never moves back: with clientTime 10:00 and order.lastUpdate 10:05 the record
         * holds 10:05, with lastUpdate 09:55 it keeps 10:00, and a null order keeps clientTime as
         * given.
         */
        public CurrentOrderRec(String driverId, DateTime clientTime, ApiOrderTA order, ApiErrorCode state,
                DateTime serverTime, DateTime deviceTime, ApiZoneInfo zoneInfo, boolean active) {
            this.driverId = driverId;
            // An order updated after clientTime moves it to the order's update time.
            this.clientTime = (order != null && order.lastUpdate.isAfter(clientTime)) ? order.lastUpdate : clientTime;
            this.order = order;
            this.state = state;
            this.serverTime = serverTime;
            this.deviceTime = deviceTime;
            this.zoneInfo = zoneInfo;
            this.active = active;
        }

        /**
         * The record before any poll result.
         */
        static CurrentOrderRec empty(String driverId) {
            // Shared by the constructor, the failed-load path and clear(), so every empty state
            // looks alike and is told apart by state NotInitialized.
            return new CurrentOrderRec(driverId, Defaults.ZERO_LONG, null, ApiErrorCode.NotInitialized,
                    Defaults.ZERO_LONG, Defaults.ZERO_LONG, null, false);
        }

        public static boolean isActive(CurrentOrderRec rec) {
            // Takes the record as an argument, so rec must be non-null.
            return rec.active;
        }

        /**
         * True when there is an order whose ride is the driver's (action 1 of its RideState).
         */
        public final boolean isOrderFlagged() {
            // The null check short-circuits, so order.state is read only when an order exists;
            // allowedActions must have at least two entries.
            return order != null && order.state.allowedActions[1];
        }
    }
}
