package cz.quatano.android.taxi.ta.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import cz.quatano.android.taxi.lib.db.TaxiState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Waiting time of a ride.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxiTAapp.class)
public class TaxaDBTest {

    @Test
    public void standingStillIsWaitingUntilTheRideEnds() {
        final TaxaDB db = ((TaxiTAapp) RuntimeEnvironment.getApplication()).getTaxaDb();
        final long start = ShadowSystem.currentTimeMillis();
        // no GPS fixes: the first ride tick finds no speed and starts waiting
        db.startRide(7, 0, null, start);
        assertTrue(db.getValues().isWaiting());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        db.stopWaiting();
        assertEquals(180000L, db.getValues().getTotalWaitingTime(), 5000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // an open wait ends at the ride's end time, never before it began
        db.endRide(7, ShadowSystem.currentTimeMillis() - 60000L);
        final TaxaDB.TaxaValues values = db.getValues();
        assertEquals(TaxiState.OFF, values.state);
        assertFalse(values.isWaiting());
        assertEquals(240000L, values.getTotalWaitingTime(), 10000L);
        assertEquals(240000L, values.getRideDuration(), 10L);
    }
}
