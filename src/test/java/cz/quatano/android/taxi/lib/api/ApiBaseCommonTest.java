/*
 * Builds ApiRideRate objects from one JSON rate that differs only in its type. One test checks
 * that a rate survives writing to a Parcel and reading it back. The others check the price that
 * each type's pricing computes for the same ride. Prices are integers in thousandths of a unit, as
 * TaxiUtilsTest shows for parsePrice.
 */
package cz.quatano.android.taxi.lib.api;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseCommonTest {

	/**
	 * The JSON has unquoted keys and single-quoted strings, which org.json accepts. It has two
	 * sectors: from 0 to 5 at 30000, then from 5 with to 0 at 20000.
	 */
	private static ApiBaseCommon.ApiRideRate rate(final int type) throws Exception {
		return new ApiBaseCommon.ApiRideRate(new JSONObject("{rideRateId: 7, name: 'City', type: " + type
				+ ", startZone: 1, endZone: 2, priceUnit: 10, rideRate: 25000, waitRate: 5000, waitUnit: 2,"
				+ " minPrice: 20000, corporate: true, sectors: [{from: 0, to: 5, price: 30000},"
				+ " {from: 5, to: 0, price: 20000}]}"));
	}

	@Test
	public void rideRateParcelsBackWithEqualFields() throws Exception {
		final ApiBaseCommon.ApiRideRate rate = rate(2);
		final Parcel parcel = Parcel.obtain();
		rate.writeToParcel(parcel, 0);
		// Reading has to start at the beginning of the data that was just written.
		parcel.setDataPosition(0);

		final ApiBaseCommon.ApiRideRate back = (ApiBaseCommon.ApiRideRate) ApiBaseCommon.ApiRideRate.CREATOR.createFromParcel(parcel);

		assertEquals(7, back.rateId);
		assertEquals("City", back.name);
		// Type 2 becomes DISTANCE_SECTOR_UNIT pricing.
		assertEquals(ApiBaseCommon.RatePricing.DISTANCE_SECTOR_UNIT, back.pricing);
		// The JSON's endZone is read as finishZoneId and its waitRate as waitPrice.
		assertEquals(2, back.finishZoneId);
		assertEquals(5000, back.waitPrice);
		assertEquals(20000, back.minPrice);
		assertEquals(true, back.corporate);
		assertEquals(2, back.sectors.size());
		assertEquals(20000, back.sectors.get(1).price);
		parcel.recycle();
	}

	@Test
	public void pricingFollowsTheRateType() throws Exception {
		// 8 km, 30 min, 5 min waiting (two whole 2-minute units at 5.00)
		final int distance = 8000;
		final long duration = 30 * 60000L, waiting = 5 * 60000L;

		// Type 1 charges distance: 8 km at 25000 is 200000, plus 10000 for the waiting.
		assertEquals(25000 * 8 + 10000, rate(1).pricing.getPrice(rate(1), distance, duration, waiting));
		// Type 2 charges the first 5 km at the first sector's 30000 and the remaining 3 km at the
		// second sector's 20000: 150000 + 60000 + 10000.
		assertEquals(5 * 30000 + 3 * 20000 + 10000, rate(2).pricing.getPrice(rate(2), distance, duration, waiting));
		// For type 3 neither the 8 km nor the 30 minutes multiply a rate: the expected price is
		// 20000 plus the waiting.
		assertEquals(20000 + 10000, rate(3).pricing.getPrice(rate(3), distance, duration, waiting));
		// Type 5 charges time: 30 minutes in 10-minute units is 3 units at 25000, plus the
		// waiting.
		assertEquals(25000 * 3 + 10000, rate(5).pricing.getPrice(rate(5), distance, duration, waiting));
		// the minimum price holds for a short ride
		assertEquals(20000, rate(1).pricing.getPrice(rate(1), 500, duration, 0));
	}

	/**
	 * 10 minutes 30 seconds has started a second unit, so the price is 2 × 25000 with no distance
	 * and no waiting. A 500 m ride under type 1 would cost 12500, which is below minPrice, so
	 * 20000 is charged.
	 */
	@Test
	public void perTimeChargesEveryStartedUnit() throws Exception {
		// 10:30 has started a second 10-minute unit
		assertEquals(2 * 25000, rate(5).pricing.getPrice(rate(5), 0, 10 * 60000L + 30000, 0));
	}

}
