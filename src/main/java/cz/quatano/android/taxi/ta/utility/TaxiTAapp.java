/*
 * Builds the app's stores in onCreate and merges each notification poll result into the current
 * order record, ban, zone info, messages and driver status. Activities, fragments and services
 * reach it through the static from methods and then use its public fields directly. Those fields
 * are process-wide shared state and stay null until onCreate has run. In processNotification, a
 * successful result replaces the CurrentOrderRec in currentOrderDb and broadcasts only what
 * changed.
 */
package cz.quatano.android.taxi.ta.utility;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import org.joda.time.DateTime;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPointExt;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.common.Defaults;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.common.TaxameterApp;
import cz.quatano.android.taxi.lib.db.TaxameterDb;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiBan;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCar;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiZoneInfo;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetNotificationResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiLoginDriverResult;
import cz.quatano.android.taxi.ta.api.ApiService;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb.CurrentOrderRec;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiDb;
import cz.quatano.android.taxi.ta.db.MarkerDrawableCache;
import cz.quatano.android.taxi.ta.db.MessageDatabase;
import cz.quatano.android.taxi.ta.db.PlacesDbHelper;
import cz.quatano.android.taxi.ta.db.SyncMessagesTask;
import cz.quatano.android.taxi.ta.db.TaxaDB;

/**
 * Process-wide state: message database, login state, current order and caches, all created in onCreate.
 */
public class TaxiTAapp extends TaxameterApp {

    /**
     * Returns a global instance of this application
     */
    public static TaxiTAapp from(Activity activity) {
        // The cast assumes the process's Application object is this class; any other Application
        // type throws ClassCastException.
        return (TaxiTAapp) activity.getApplication();
    }

    public static TaxiTAapp from(Fragment fragment) {
        // Only usable while the fragment is attached, because getActivity() returns null before
        // attachment and after detachment.
        return (TaxiTAapp) fragment.getActivity().getApplication();
    }

    public static TaxiTAapp from(Service service) {
        return (TaxiTAapp) service.getApplication();
    }

    public final TaxaDB getTaxaDb() {
        // The cast holds because createDb below returns a TaxaDB.
        return (TaxaDB) super.getDb();
    }

    @Override
    public final TaxameterDb createDb() {
        return new TaxaDB(this);
    }

    /**
     * Returns the later of the time stored in messageDb's preferences under the logged-in driver's
     * id and the current order's client time, with ties going to the client time. For example, a
     * stored 5000 ms and a client time of 8000 ms give 8000, while a stored 9000 gives 9000.
     */
    public final DateTime getLastUpdateTime() {
        final MessageDatabase messageDb = this.messageDb;
        final String driverId = messageDb.app.driverLoginState.getDriverIdOr(null);
        // time stored for the logged-in driver, if any
        DateTime last;
        if (!TextUtils.isEmpty(driverId)) {
            last = new DateTime(messageDb.prefs.getLong(driverId, 0L));
        } else {
            last = Defaults.ZERO_LONG;
        }
        DateTime current = currentOrderDb.currentOrder.clientTime;

        return !last.isAfter(current) ? current : last;
    }

    /**
     * Returns the current order's id only when the record holds an order, that order is ACCEPTED
     * or the record is flagged, and the record is active; in every other case it returns 0.
     */
    public final int getActualOrderId() {
        int  actualOrderId = 0;
        if (currentOrderDb.currentOrder.order != null
                && (currentOrderDb.currentOrder.order.state.equals(RideState.ACCEPTED)
                || currentOrderDb.currentOrder.isOrderFlagged())
                && currentOrderDb.currentOrder.active) {
            Logger.log("getActualOrderIdByShowed", "currentOrderDb.getOrderRec().getCurrentOrder().getOrderId() = " +
                    currentOrderDb.currentOrder.order.orderId);

            actualOrderId = currentOrderDb.currentOrder.order.orderId;
        } else {
            Logger.log("getActualOrderIdByShowed", "GlobalConstants.DEFAULT_ID");
        }
        return actualOrderId;
    }

    public final ApiGeoPointExt getGeoPoint() {
        // Lazy cache: the first call loads the last known point from LocationTracker and later
        // calls reuse it; a null result is not kept, so the next call asks again.
        if (geoPoint == null) {
            geoPoint = LocationTracker.getLastPointExt(this);
        }
        return geoPoint;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageDb = new MessageDatabase(this);
        driverLoginState = new DriverLoginState(this);
        // driverLoginState must be built before this line, since the order store is opened for the
        // logged-in driver id, or an empty string when nobody is logged in.
        currentOrderDb = new CurrentOrderDb(this, driverLoginState.getDriverIdOr(""));
        markerDrawableCache = new MarkerDrawableCache(this);
        favoriteTaxiDb = new FavoriteTaxiDb(this);
        placesDbHelper = new PlacesDbHelper(this);
    }

    /**
     * Without a login result, or with one still NotInitialized, only the current order state is
     * rebroadcast. A successful NOT_IN_SHIFT result ends the shift and skips every later step,
     * including message sync and the final status update.
     */
    public final void processNotification(ApiGetNotificationResult result, DateTime localTime) {
        final ApiLoginDriverResult loginResult = driverLoginState.loginResult;
        if (loginResult == null || loginResult.getStatus() == ApiErrorCode.NotInitialized) {
            currentOrderDb.broadcastChanges();
            return;
        }

        if (result.isSuccess() && (result.driverStatus == DriverStatus.NOT_IN_SHIFT)) {
            if (driverLoginState.getStatus() != DriverStatus.NOT_IN_SHIFT) {
                // Toast, status change and sound happen only on the transition into NOT_IN_SHIFT;
                // repeated results skip them.
                Toast.makeText(this, R.string.logged_out_of_shift, Toast.LENGTH_LONG).show();
                driverLoginState.changeStatus(DriverStatus.NOT_IN_SHIFT, false, false);
                SoundPlayer.play(this, R.raw.zmena_stavu);
            }
            // The API service is stopped on every such result, even when the status was already
            // NOT_IN_SHIFT.
            stopService(ApiService.createIntent(this));
        } else {
            final String driverId = currentOrderDb.app.driverLoginState.getDriverIdOr("");
            DateTime    clientTimeOfOrder;
            // The record's driverId holds the driver id. Client time is kept only for this driver's
            // record and reset to zero otherwise.
            if (currentOrderDb.currentOrder.driverId.equals(driverId)) {
                clientTimeOfOrder = currentOrderDb.currentOrder.clientTime;
            } else {
                clientTimeOfOrder = Defaults.ZERO_LONG;
            }

            final boolean active = CurrentOrderRec.isActive(currentOrderDb.currentOrder);

            if (result.isSuccess()) {
                final ApiOrderTA      newOrder          = result.order;
                final ApiOrderTA      oldOrder          = currentOrderDb.currentOrder.order;
                final ApiZoneInfo     _zoneInfo         = result.zoneInfo;
                // changedOrder is false for the same object, both null included; it is true when
                // only one is null, and isSameAs decides otherwise. changedOrderId is false only
                // when both orders exist with equal orderId, so two nulls count as a changed id.
                final boolean changedOrder = (oldOrder != newOrder) && (oldOrder == null || newOrder == null || !oldOrder.isSameAs(result.order));
                final boolean changedOrderId = (oldOrder != null && newOrder != null && oldOrder.orderId == newOrder.orderId) ? false : true;


                if (!changedOrder
                        && currentOrderDb.currentOrder.state == result.getStatus()
                        && driverId.equals(currentOrderDb.currentOrder.driverId)) {
                    // Same order, status and driver: the record is refreshed with new times and
                    // zone info and keeps its active flag, and nothing is broadcast.
                    currentOrderDb.currentOrder = new CurrentOrderRec(
                            driverId,
                            clientTimeOfOrder,
                            newOrder,
                            result.getStatus(),
                            result.serverTime,
                            localTime,
                            _zoneInfo,
                            active);
                } else {
                    final CurrentOrderRec old = currentOrderDb.currentOrder;
                    // Any change is stored and broadcast; the active flag survives only when the
                    // order id is unchanged, so a new or vanished order starts inactive.
                    currentOrderDb.currentOrder = new CurrentOrderRec(
                            driverId,
                            clientTimeOfOrder,
                            newOrder,
                            result.getStatus(),
                            result.serverTime,
                            localTime,
                            _zoneInfo,
                            changedOrderId ? false : active);

                    // noError requires the new record's client time to be after clientTimeOfOrder
                    // and the previous record's state to have been NoError.
                    final boolean noError = currentOrderDb.currentOrder.clientTime.isAfter(clientTimeOfOrder)
                            && old.state == ApiErrorCode.NoError;

                    currentOrderDb.broadcastOrder(currentOrderDb.currentOrder, noError);
                }

                final ApiBan     newBan      = result.ban;
                final ApiZoneInfo zoneInfo = result.zoneInfo;

                // nullSafeEquals keeps an identical ban from being rebroadcast on every poll; a
                // changed ban is broadcast with both the local and the server time.
                if (!ObjectUtils.nullSafeEquals(currentOrderDb.currentBan,           newBan)) {
                    currentOrderDb.currentBan           = newBan;

                    currentOrderDb.broadcastBan(currentOrderDb.currentBan,
                            localTime,
                            result.serverTime);
                }


                // Zone info follows the same rule: it is stored and broadcast only when it differs
                // from the last stored value.
                if (!ObjectUtils.nullSafeEquals(currentOrderDb.zoneInfo, zoneInfo)) {
                    currentOrderDb.zoneInfo = zoneInfo;

                    currentOrderDb.broadcastZoneInfo(currentOrderDb.zoneInfo);
                }
            } else if (!result.isConnectionError()
                    || System.currentTimeMillis() - currentOrderDb.currentOrder.deviceTime.getMillis() > 60000L) {
                // on a connection error the last known state is kept for up to a minute
                if (currentOrderDb.currentOrder.state != result.getStatus() || !driverId.equals(currentOrderDb.currentOrder.driverId)) {
                    // Reached at once for other failures, and for connection errors only after
                    // more than 60000 ms since the record's deviceTime: 30 s in, the block is
                    // skipped; 90 s in, it runs. A changed status or driver yields a record
                    // without order, times or zone info, broadcast with noError true.
                    currentOrderDb.currentOrder = new CurrentOrderRec(
                            driverId,
                            clientTimeOfOrder,
                            null,
                            result.getStatus(),
                            Defaults.ZERO_LONG,
                            Defaults.ZERO_LONG,
                            null,
                            active);

                    currentOrderDb.broadcastOrder(currentOrderDb.currentOrder, true);
                }

                else {
                    // Same status and driver: the emptied record is stored without a broadcast.
                    currentOrderDb.currentOrder = new CurrentOrderRec(
                            driverId,
                            clientTimeOfOrder,
                            null,
                            result.getStatus(),
                            Defaults.ZERO_LONG,
                            Defaults.ZERO_LONG,
                            null,
                            active);
                }

                // Ban and zone info are cleared and broadcast only when they were set, so repeated
                // failures send nothing.
                if (currentOrderDb.currentBan != null) {
                    currentOrderDb.currentBan = null;
                    currentOrderDb.broadcastBan(
                            currentOrderDb.currentBan,
                            Defaults.ZERO_LONG,
                            Defaults.ZERO_LONG
                    );
                }

                if (currentOrderDb.zoneInfo != null) {
                    currentOrderDb.zoneInfo = null;
                    currentOrderDb.broadcastZoneInfo(currentOrderDb.zoneInfo);
                }
            }

            // Messages are synced only on success with a non-empty list; SyncMessagesTask gets the
            // login from the stored login parameters as the driver id.
            if (result.isSuccess() && result.messages.size() > 0) {
                final MessageDatabase messageDb = this.messageDb;
                final String loginDriverId = loginResult.params.login;
                final ImmutableList messages = result.messages;
                if (messages.size() > 0) {
                    new SyncMessagesTask(messageDb, messages, loginDriverId).execute();
                }
            }

            if (result.isSuccess()) {
                // The sound plays only when the status changes, but changeStatus runs on every
                // successful result here.
                if (!driverLoginState.getStatus().equals(result.driverStatus)) {
                    SoundPlayer.play(this, R.raw.zmena_stavu);
                }

                driverLoginState.changeStatus(result.driverStatus, true, false);
            }
        }
    }

    /**
     * The first six fields are null until onCreate assigns them.
     */
    public MessageDatabase messageDb;
    public DriverLoginState driverLoginState;
    public CurrentOrderDb currentOrderDb;
    public MarkerDrawableCache markerDrawableCache;
    public FavoriteTaxiDb favoriteTaxiDb;
    public PlacesDbHelper placesDbHelper;
    public ApiCar currentCar;

    /**
     * Cache for getGeoPoint; setting it to null makes the next call reload from LocationTracker.
     */
    public ApiGeoPointExt geoPoint;
}
