/*
 * Drives the ride taxameter directly through its db with explicit timestamps and checks how
 * waiting time is accumulated. A ride with no GPS fixes starts waiting on its first tick. Ending
 * the ride closes the open wait, and the wait's length counts toward the total. An end time
 * earlier than the start must add no waiting.
 */
package cz.quatano.android.taxi.ta.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.lib.db.TaxiState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Waiting time of a ride.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxaDBTest {

    @Test
    public void standingStillIsWaitingUntilTheRideEnds() {
        // The taxameter is taken from the application, so it is the same instance the app uses.
        final TaxaDB db = ((TaxiTAapp) RuntimeEnvironment.getApplication()).getTaxaDb();
        final long start = System.currentTimeMillis();
        // no GPS fixes: the first ride tick finds no speed and starts waiting
        db.startRide(7, 0, null, start);
        assertTrue(db.getValues().isWaiting());
        // the open wait is closed at the ride's end
        db.endRide(7, start + 120000L);
        assertEquals(TaxiState.OFF, db.getValues().state);
        assertFalse(db.getValues().isWaiting());
        // Allows a 1000 ms tolerance because the wait may start a little after the given start
        // time. The ride duration below must match exactly: 120000 ms, from end minus start.
        assertEquals(120000L, db.getValues().getTotalWaitingTime(), 1000L);
        assertEquals(120000L, db.getValues().getRideDuration());

        // an end before the wait began adds no waiting
        db.startRide(8, 0, null, start);
        // With the end 60000 ms before the start, the elapsed wait would be negative. The total
        // must stay 0, not -60000.
        db.endRide(8, start - 60000L);
        assertEquals(0L, db.getValues().getTotalWaitingTime());
    }
}
