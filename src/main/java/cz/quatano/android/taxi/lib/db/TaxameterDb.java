package cz.quatano.android.taxi.lib.db;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.BinaryDataReader;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.common.TaxameterApp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

import android.os.SystemClock;
import cz.quatano.android.taxi.lib.api.ApiBase;
import cz.quatano.android.taxi.lib.api.DataWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
	public TaxameterDb.TaxaValues values;
	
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
	public abstract TaxameterDb.TaxaValues createDefaultValues();
	
	/**
	 * Ends ride
	 * @param orderId id of the order the ride is for
	 * @param endTime in ms of ride end
	 * @return current values
	 */
	public final TaxameterDb.TaxaValues endRide(int orderId, long endTime) {
		// Waiting time is compared before and after. Listeners are told about waiting only if
		// ending the ride changed it.
		long oldWaitTime = values.getTotalWaitingTime();
		TaxameterDb.TaxaValues taxaValues = values.endRide(orderId, endTime);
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
	public abstract TaxameterDb.TaxaValues readValues(DataReader reader);
	
	/**
	 * Sets tariff
	 * @param orderId id of the order the ride is for
	 */
	public final void setTariff(int orderId) {
		// Only a real tariff change is broadcast and saved. That change also resets the ride
		// values.
		if (values.setTariff(orderId))
			notifyChanged();
	}
	
	/**
	 * @return values of the taxi ride
	 */
	public TaxameterDb.TaxaValues getValues() {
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
	 * @param orderId id of the order the ride is for
	 * @param point location pickup point
	 */
	public final void startPickup(int orderId, ApiBaseCommon.ApiGeoPoint point) {
		// A different tariff resets every value before PICKUP is set.
		values.setTariff(orderId);
		values.state = TaxiState.PICKUP;
		values.pickupPoint = point;
		notifyChanged();
	}

	/**
	 * Prepares new ride
	 * @param orderId id of the order the ride is for
	 * @param pickUpPrice price of the pick-up
	 * @param rate ride rate
	 * @param startTime time of the start
	 */
	public final void startRide(int orderId, int pickUpPrice, ApiBaseCommon.ApiRideRate rate, long startTime) {
		values.startRide(orderId, pickUpPrice, rate, startTime);
		notifyChanged();
		// The service runs until endRide stops it.
		context.startService(getServiceIntent());
	}

    /**
     * Ride values. writeTo and the DataReader constructor must handle the fields in the same order.
     */
    public static abstract class TaxaValues extends ApiBase.ApiParcelable {

    	public static final String BUNDLE_KEY = (new StringBuilder()).append(TaxameterDb.TaxaValues.class.getName()).append(".BUNDLE_KEY").toString();

    	public double distance;
    	double averageSpeed;
    	public int pickUpPrice;
    	public int orderId;
    	/**
    	 * Finished waiting intervals, in ms.
    	 */
    	long accumulatedWaitingTime;
    	/**
    	 * Start of the open waiting interval in ms; 0 means not waiting.
    	 */
    	long waitingSince;
    	public ApiBaseCommon.ApiGeoPoint pickupPoint;
    	public ApiBaseCommon.ApiRideRate rideRate;
    	/**
    	 * unmodifiablePoints is a read-only view of this list, so it shows later additions.
    	 */
    	public final List points = new ArrayList();
    	public final List unmodifiablePoints;
    	public TaxiState state;
    	private long rideStartTime;
    	private long rideEndTime;

    	public TaxaValues() {
    		unmodifiablePoints = Collections.unmodifiableList(points);
    		reset();
    	}

    	final long currentWaitingTime() {
    		// Example: waiting began 3000 ms ago gives 3000. Not waiting gives 0.
    		return waitingSince != 0L ? System.currentTimeMillis() - waitingSince : 0L;
    	}

    	private void reset() {
    		state = TaxiState.OFF;
    		orderId = 0;
    		pickupPoint = null;
    		pickUpPrice = 0;
    		rideRate = null;
    		rideStartTime = 0L;
    		rideEndTime = 0L;
    		distance = 0.0D;
    		averageSpeed = 0.0D;
    		accumulatedWaitingTime = 0L;
    		waitingSince = 0L;
    		points.clear();	
    	}

    	protected final TaxameterDb.TaxaValues endRide(int orderId, long endTime) {
    		setTariff(orderId);
    		state = TaxiState.OFF;
    		rideEndTime = endTime;
    		if (waitingSince != 0L) {
    			// An open wait is closed at the ride end time, and the result is clamped at 0 if
    			// endTime is earlier.
    			accumulatedWaitingTime += Math.max(0L, endTime - waitingSince);
    			waitingSince = 0L;
    		}
    		return this;
    	}

    	public final ApiBaseCommon.ApiGeoPointExt getLastPoint() {
    		if (points.size() > 0)
    			return (ApiBaseCommon.ApiGeoPointExt)points.get(points.size()-1);
    		else
    			return null;
    	}

    	public final boolean isWaiting() {
    		return waitingSince != 0L;
    	}

    	public final long getRideDuration() {
    		// While the ride is on, duration runs up to now. Example: start 1000 and end 61000 give
    		// 60000 ms.
    		long endTime = rideEndTime != 0L ? rideEndTime : System.currentTimeMillis();
    		return Math.max(0L, endTime - rideStartTime);
    	}

    	public final int getTotalPrice() {
    		// Returns 0 without a rate. Distance is truncated to an int before pricing.
    		return rideRate == null ? 0 : pickUpPrice + rideRate.pricing.getPrice(rideRate, (int)distance, getRideDuration(), getTotalWaitingTime());
    	}

    	public final long getTotalWaitingTime() {
    		return accumulatedWaitingTime + currentWaitingTime();
    	}

    	public final int getWaitingFee() {
    		return rideRate == null ? 0 : rideRate.pricing.getWaitingFee(rideRate, getTotalWaitingTime());
    	}

    	@Override
    	public void writeTo(DataWriter writer, int version) {
    		// The order must match the DataReader constructor. Each nullable object is preceded by a
    		// presence flag.
    		writer.writeString(state.name());
    		writer.writeInt(orderId);
    		if (writer.writeBoolean(pickupPoint != null))
    			pickupPoint.writeTo(writer, version);
    		writer.writeInt(pickUpPrice);
    		if (writer.writeBoolean(rideRate != null))
    			rideRate.writeTo(writer, version);
    		writer.writeLong(rideStartTime);
    		writer.writeLong(rideEndTime);
    		writer.writeDouble(distance);
            writer.writeDouble(averageSpeed);
            writer.writeLong(accumulatedWaitingTime);
            writer.writeLong(waitingSince);
            writeList(writer, version, points);
    	}

    	public TaxaValues(DataReader reader) {
    		unmodifiablePoints = Collections.unmodifiableList(points);
    		// valueOf throws on an unknown name.
    		state = TaxiState.valueOf(reader.readString());
    		orderId = reader.readInt();
    		pickupPoint = reader.readBoolean() ? new ApiBaseCommon.ApiGeoPoint(reader) : null;
    		pickUpPrice = reader.readInt();
    		rideRate = reader.readBoolean() ? new ApiBaseCommon.ApiRideRate(reader) : null;
    		rideStartTime = reader.readLong();
    		rideEndTime = reader.readLong();
    		distance = reader.readDouble();
            averageSpeed = reader.readDouble();
            accumulatedWaitingTime = reader.readLong();
            waitingSince = reader.readLong();
            // A count precedes the points, which are read back in stored order.
            for (int i = reader.readInt(); i-- > 0; points.add(new ApiBaseCommon.ApiGeoPointExt(reader)));

        }

        protected final boolean setTariff(int orderId) {
        	boolean changed;
            if (this.orderId != orderId) {
            	// Changing the tariff wipes the whole ride, including state and points. The same id
            	// leaves everything as it is.
            	reset();
                this.orderId = orderId;
                changed = true;
            } else {
                changed = false;
            }
            return changed;
        }

        protected final void startRide(int orderId, int pickUpPrice, ApiBaseCommon.ApiRideRate rate, long startTime) {
            setTariff(orderId);
            state = TaxiState.RIDE;
            this.pickUpPrice = pickUpPrice;
            rideRate = rate;
            rideStartTime = startTime;
        }

        /**
         * Averages the speed (km/h) of the points from the last 5 seconds
         */
        public final void updateSpeed() {
            // Only trailing points younger than 5000 ms count, and the scan stops at the first older
            // one. Speeds are multiplied by 3.6, m/s to km/h; for example, 10 and 20 m/s average to 54
            // km/h.
            if (state == TaxiState.RIDE) {
                double speed = 0.0D;
                long now = SystemClock.elapsedRealtime();
                int sampleCount = 0;
                for(int i = points.size() - 1; i >= 0; i--) {
                    ApiBaseCommon.ApiGeoPointExt ext = (ApiBaseCommon.ApiGeoPointExt)points.get(i);
                    if(Math.abs(now - ext.elapsedRealtime) < 5000L) {
                        sampleCount++;
                        speed += ext.speed * 3.6D;
                    } else {
                        break;
                    }
                }

                // With no recent points the average is 0, which makes the next tick start waiting.
                averageSpeed = sampleCount > 0 ? speed / (double)sampleCount : 0.0D;
            }
        }
    }
}
