package cz.quatano.android.taxi.lib.db;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideRate;
import cz.quatano.android.taxi.lib.api.BinaryDataReader;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.common.TaxameterApp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

/**
 * Holds the taxi ride state, stored in the private file TaxameterDb.obj
 */
public abstract class TaxameterDb {
	
	/**
	 * TAG for logging
	 */
	static final String TAG = TaxameterDb.class.getSimpleName();
	
	/**
	 * Application context
	 */
	public final TaxameterApp context;
	
	/**
	 * Handler for calling events
	 */
	final Handler handler = new Handler();
	
	/**
	 * Task for calling ride ticks
	 */
	private final Runnable tickTask = new RideTickTask(this); 
	
	/**
	 * Current values of the taxi ride
	 */
	public TaxameterDb$TaxaValues values;
	
	/**
	 * LocalBroadcastManager
	 */
	private final LocalBroadcastManager broadcastManager;

	/**
	 * Loads the stored values, or creates default ones
	 * @param context application context
	 */
	public TaxameterDb(TaxameterApp context) {
		this.context = context;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		// Holds the same class lock that SaveTask takes while writing, so a load never reads a
		// half-written file.
		synchronized(TaxameterDb.class) {
			BinaryDataReader reader = null;
			try {
				if (context.getFileStreamPath("TaxameterDb.obj").exists()) {
					reader = new BinaryDataReader(new DataInputStream(new BufferedInputStream(context.openFileInput("TaxameterDb.obj"))));
					// Only version 2 is read. Any other version falls back to defaults, and the
					// file is deleted.
					if (reader.version==2) {
						values = readValues(reader);
						// The finally block still closes the reader after this return.
						return;
					}
					resetValues();
					reader.close();
					// Set to null after closing so that the finally block does not close it a
					// second time.
					reader = null;
					context.deleteFile("TaxameterDb.obj");
					return;
				}
				resetValues();
			} catch(Exception e) { 
				Logger.error(TAG, (new StringBuilder()).append("Exception while writing TaxameterDb.obj, e = ").append(e).toString());
				resetValues();
			} finally {
				if (reader != null)
					reader.close();
			}
		}
	}
	
	/**
	 * Reverts the values to default ones
	 */
	private void resetValues() {
		values = createDefaultValues();
	}

	/**
	 * Broadcasts a change of the waiting state to listeners
	 */
	private void broadcastChange() {
		broadcastManager.sendBroadcast(TaxameterReceiver.createWaitingIntent());
	}

	/**
	 * @return default values
	 */
	public abstract TaxameterDb$TaxaValues createDefaultValues();
	
	/**
	 * Ends ride
	 * @param tariffId rate table
	 * @param endTime in ms of ride end
	 * @return current values
	 */
	public final TaxameterDb$TaxaValues endRide(int tariffId, long endTime) {
		// Waiting time is compared before and after. Listeners are told about waiting only if
		// ending the ride changed it.
		long oldWaitTime = values.getTotalWaitingTime();
		TaxameterDb$TaxaValues taxaValues = values.endRide(tariffId, endTime);
		if (oldWaitTime != taxaValues.getTotalWaitingTime())
			broadcastChange();
		notifyChanged();
		// Stops the service that startRide started.
		context.stopService(TaxameterDb.this.getServiceIntent());
		return taxaValues;
	}

	/**
	 * @return intent of the service started on ride start and stopped on ride end
	 */
	public abstract Intent getServiceIntent();
	
	/**
	 * Read values from reader
	 * @param reader to read
	 * @return taxa values
	 */
	public abstract TaxameterDb$TaxaValues readValues(DataReader reader);
	
	/**
	 * Sets tariff
	 * @param tariffId to use
	 */
	public final void setTariff(int tariffId) {
		// Only a real tariff change is broadcast and saved. That change also resets the ride
		// values.
		if (values.setTariff(tariffId))
			notifyChanged();
	}
	
	/**
	 * @return values of the taxi ride
	 */
	public TaxameterDb$TaxaValues getValues() {
		return values;
	}
	
	/**
	 * Starts waiting
	 */
	public final void startWaiting() {
		// Waiting starts only once and never in the OFF state. A waitingSince of 0 means not
		// waiting.
		if (values.waitingSince == 0 && values.state != TaxiState.OFF) {
			values.waitingSince = System.currentTimeMillis();
			broadcastChange();
		}
	}
	
	/**
	 * Stops waiting
	 */
	public final void stopWaiting() {
		if (values.waitingSince != 0) {
			// The open interval is added to the total before waitingSince is reset, so no waited
			// time is lost.
			values.accumulatedWaitingTime += values.currentWaitingTime();
			values.waitingSince = 0L;
			broadcastChange();
		}
	}
	
	/**
	 * Notify about the change of the values
	 */
	public final void notifyChanged() {
		// Restarts the tick cycle. In RIDE, ticks are rescheduled every 5 seconds; in any other
		// state, they stop.
		tickTask.run();
		// Listeners are told first. The file is then written on a new thread, so disk I/O does not
		// block the caller.
		broadcastManager.sendBroadcast(TaxameterReceiver.createActionIntent());
		(new Thread(new SaveTask(this))).start();
	}
	
	/**
	 * Start PICKUP state
	 * @param tariffId table table with rates
	 * @param point location pickup point
	 */
	public final void startPickup(int tariffId, ApiBaseCommon$ApiGeoPoint point) {
		// A different tariff resets every value before PICKUP is set.
		values.setTariff(tariffId);
		values.state = TaxiState.PICKUP;
		values.pickupPoint = point;
		notifyChanged();
	}

	/**
	 * Prepares new ride
	 * @param tariffId table with rates
	 * @param passengers count
	 * @param rate ride rate
	 * @param startTime time of the start
	 */
	public final void startRide(int tariffId, int passengers, ApiBaseCommon$ApiRideRate rate, long startTime) {
		values.startRide(tariffId, passengers, rate, startTime);
		notifyChanged();
		// The service runs until endRide stops it.
		context.startService(getServiceIntent());
	}
}
