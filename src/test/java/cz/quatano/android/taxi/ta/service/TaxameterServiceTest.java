/*
 * Runs one whole taxameter ride against the real TaxaDB and TaxameterService under Robolectric.
 * Starting a ride in TaxaDB starts the service. Simulated GPS fixes through the shadow
 * LocationManager add distance, and moving the main looper's clock without new fixes turns the
 * ride into waiting. A fresh TaxaDB then reads the saved ride back, and ending the ride adds the
 * waiting fee and stops the service. The steps must run in this order, because each check reads
 * what the earlier ones built up. The same TaxaValues object, values, is checked again after later
 * steps without calling getValues anew, so the test treats it as live rather than as a snapshot.
 */
package cz.quatano.android.taxi.ta.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiRideRate;
import cz.quatano.android.taxi.lib.db.TaxiState;
import cz.quatano.android.taxi.ta.db.TaxaDB;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * The taxameter: GPS fixes during a ride accumulate distance and waiting time into TaxaDB, the fare
 * follows the ride's rates, and the ride survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxameterServiceTest {

    /** Rate 1 of the backend's seed: 280.00 a kilometre, 60.00 for each hour of waiting. */
    private static final String RATE = "{\"rideRateId\":1,\"name\":\"Praha\",\"type\":1,\"startZone\":1,\"endZone\":0,"
            + "\"priceUnit\":28000,\"rideRate\":28000,\"waitRate\":6000,\"waitUnit\":60,\"minPrice\":0,\"corporate\":false}";

    /**
     * Feeds fix number i to the shadow LocationManager, then idles the main looper so the
     * service's listener has taken the fix before this returns.
     */
    private static void fix(LocationManager locationManager, int i) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        // about 100 m north per fix
        location.setLatitude(50.0813 + i * 0.0009);
        location.setLongitude(14.4277);
        location.setAccuracy(5f);
        location.setSpeed(10f);
        // Each fix gets a timestamp i ms apart, so no two fixes share a time.
        location.setTime(System.currentTimeMillis() + i);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rideAccumulatesDistanceAndWaitingIntoTheFare() throws Exception {
        final TaxiTAapp app = (TaxiTAapp) RuntimeEnvironment.getApplication();
        final TaxaDB db = app.getTaxaDb();
        db.startPickup(7, new ApiGeoPoint(50.0813, 14.4277));
        // 40000 is the starting price, in the same hundredths as the rate (28000 stands for
        // 280.00), and it is the base of every total checked below.
        db.startRide(7, 40000, new ApiRideRate(new JSONObject(RATE)), System.currentTimeMillis());
        // Robolectric only records a started service, so the test takes that recorded intent and
        // builds the service from it by hand.
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TaxameterService.class.getName(), started.getComponent().getClassName());
        final ServiceController<TaxameterService> service = Robolectric.buildService(TaxameterService.class, started)
                .create().startCommand(0, 1);

        final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Three fixes 0.0009 degrees of latitude apart make two legs of about 100 m each, hence
        // the 200 ± 5 expected next.
        for (int i = 0; i < 3; i++) {
            fix(locationManager, i);
        }
        final TaxaDB.TaxaValues values = db.getValues();
        assertEquals(200, values.distance, 5);
        assertTrue(!values.isWaiting());
        // The fare uses whole metres: the distance is cut to an int before the rate is applied, so
        // for example 200.7 m gives 28000 * 200 / 1000 = 5600.
        final int distancePrice = (int) Math.round(28000 * ((int) values.distance) / 1000.0);
        assertEquals(40000 + distancePrice, values.getTotalPrice());

        // standing still: the next ride tick turns it into waiting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(values.isWaiting());

        // the ride is read back from TaxameterDb.obj, once the last save has run
        TaxaDB.TaxaValues restored = new TaxaDB(app).getValues();
        // The save runs asynchronously, so a fresh TaxaDB is read again every 20 ms, at most 100
        // times (about 2 s), until it holds as many points as the live values.
        for (int i = 0; i < 100 && restored.points.size() != values.points.size(); i++) {
            Thread.sleep(20);
            restored = new TaxaDB(app).getValues();
        }
        assertEquals(TaxiState.RIDE, restored.state);
        assertEquals(values.distance, restored.distance, 0.001);
        assertEquals(7, restored.orderId);
        assertEquals(values.points.size(), restored.points.size());

        // an hour of waiting costs 60.00
        db.endRide(7, System.currentTimeMillis() + 61 * 60000L);
        assertEquals(6000, values.getWaitingFee());
        assertEquals(40000 + distancePrice + 6000, values.getTotalPrice());
        // Ending the ride stops the service, and Robolectric records that as a stopped-service
        // intent.
        assertEquals(TaxameterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Runs the service's onDestroy, so it does not stay listening after the test.
        service.destroy();
    }
}
