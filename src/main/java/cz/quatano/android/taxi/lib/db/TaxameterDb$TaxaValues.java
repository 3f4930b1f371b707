package cz.quatano.android.taxi.lib.db;

import android.os.SystemClock;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPointExt;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideRate;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ride values. writeTo and the DataReader constructor must handle the fields in the same order.
 */
public abstract class TaxameterDb$TaxaValues extends ApiBase$ApiParcelable {

	public static final String BUNDLE_KEY = (new StringBuilder()).append(TaxameterDb$TaxaValues.class.getName()).append(".BUNDLE_KEY").toString();
	
	public double distance;
	double averageSpeed;
	public int passengers;
	public int tariffId;
	/**
	 * Finished waiting intervals, in ms.
	 */
	long accumulatedWaitingTime;
	/**
	 * Start of the open waiting interval in ms; 0 means not waiting.
	 */
	long waitingSince;
	public ApiBaseCommon$ApiGeoPoint pickupPoint;
	public ApiBaseCommon$ApiRideRate rideRate;
	/**
	 * unmodifiablePoints is a read-only view of this list, so it shows later additions.
	 */
	public final List points = new ArrayList();
	public final List unmodifiablePoints;
	public TaxiState state;
	private long rideStartTime;
	private long rideEndTime;

	public TaxameterDb$TaxaValues() {
		unmodifiablePoints = Collections.unmodifiableList(points);
		reset();
	}
	
	final long currentWaitingTime() {
		// Example: waiting began 3000 ms ago gives 3000. Not waiting gives 0.
		return waitingSince != 0L ? System.currentTimeMillis() - waitingSince : 0L;
	}
	
	private void reset() {
		state = TaxiState.OFF;
		tariffId = 0;
		pickupPoint = null;
		passengers = 0;
		rideRate = null;
		rideStartTime = 0L;
		rideEndTime = 0L;
		distance = 0.0D;
		averageSpeed = 0.0D;
		accumulatedWaitingTime = 0L;
		waitingSince = 0L;
		points.clear();	
	}

	protected final TaxameterDb$TaxaValues endRide(int tariffId, long endTime) {
		setTariff(tariffId);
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
	
	public final ApiBaseCommon$ApiGeoPointExt getLastPoint() {
		if (points.size() > 0)
			return (ApiBaseCommon$ApiGeoPointExt)points.get(points.size()-1);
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
		return rideRate == null ? 0 : passengers + rideRate.pricing.getPrice(rideRate, (int)distance, getRideDuration(), getTotalWaitingTime());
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
		writer.writeInt(tariffId);
		if (writer.writeBoolean(pickupPoint != null))
			pickupPoint.writeTo(writer, version);
		writer.writeInt(passengers);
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

	public TaxameterDb$TaxaValues(DataReader reader) {
		unmodifiablePoints = Collections.unmodifiableList(points);
		// valueOf throws on an unknown name.
		state = TaxiState.valueOf(reader.readString());
		tariffId = reader.readInt();
		pickupPoint = reader.readBoolean() ? new ApiBaseCommon$ApiGeoPoint(reader) : null;
		passengers = reader.readInt();
		rideRate = reader.readBoolean() ? new ApiBaseCommon$ApiRideRate(reader) : null;
		rideStartTime = reader.readLong();
		rideEndTime = reader.readLong();
		distance = reader.readDouble();
        averageSpeed = reader.readDouble();
        accumulatedWaitingTime = reader.readLong();
        waitingSince = reader.readLong();
        // A count precedes the points, which are read back in stored order.
        for (int i = reader.readInt(); i-- > 0; points.add(new ApiBaseCommon$ApiGeoPointExt(reader)));
        
    }

    protected final boolean setTariff(int tariffId) {
    	boolean changed;
        if (this.tariffId != tariffId) {
        	// Changing the tariff wipes the whole ride, including state and points. The same id
        	// leaves everything as it is.
        	reset();
            this.tariffId = tariffId;
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    protected final void startRide(int tariffId, int passengers, ApiBaseCommon$ApiRideRate rate, long startTime) {
        setTariff(tariffId);
        state = TaxiState.RIDE;
        this.passengers = passengers;
        accumulatedWaitingTime += 0L;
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
                ApiBaseCommon$ApiGeoPointExt ext = (ApiBaseCommon$ApiGeoPointExt)points.get(i);
                if(Math.abs(now - ext.elapsedRealtime) < 5000L) {
                    sampleCount++;
                    speed += ext.speed * 3.6000000000000001D;
                } else {
                    break;
                }
            }

            // With no recent points the average is 0, which makes the next tick start waiting.
            averageSpeed = sampleCount > 0 ? speed / (double)sampleCount : 0.0D;
        }
    }
}
