/*
 * Holds the shared model classes, each able to travel three ways: written and read through
 * DataWriter and DataReader, parcelled through ApiParcelable, and in several cases turned to and
 * from JSON. Every binary constructor must read fields in the same order writeTo writes them.
 * Points are stored once in microdegrees and converted to degrees only at the JSON edge and for
 * distance. RatePricing turns an ApiRideRate and its sectors into a ride price: the base price is
 * chosen by pricing type, the waiting fee is added, and minPrice is applied as a floor.
 */
package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.Spanned;

import com.google.android.maps.GeoPoint;
import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.quatano.android.taxi.lib.StringIds;

/**
 * Model types shared by every app of the family: points, places, ride rates and the Google
 * results' parts. Coordinates travel in JSON as degrees and in packets as microdegrees.
 */
public class ApiBaseCommon {

	/**
	 * A point given in microdegrees.
	 */
	public static interface IApiGeoPoint {

		public int getLatitudeE6();

		public int getLongitudeE6();

		/**
		 * @return the point for the map
		 */
		public GeoPoint getGeoPoint();
	}

	/**
	 * A point on the earth, held in microdegrees.
	 */
	public static class ApiGeoPoint extends ApiBase.ApiParcelable implements IApiGeoPoint {

		/**
		 * Found by ParamFactory through reflection under the name CREATOR.
		 */
		public static final ResultCreator CREATOR = new GeoPointCreator();

		public final int latitudeE6;
		public final int longitudeE6;
		public final GeoPoint geoPoint;

		public ApiGeoPoint(final int latitudeE6, final int longitudeE6) {
			this.latitudeE6 = latitudeE6;
			this.longitudeE6 = longitudeE6;
			// The map point is built once here and returned by getGeoPoint.
			this.geoPoint = new GeoPoint(latitudeE6, longitudeE6);
		}

		public ApiGeoPoint(final double latitude, final double longitude) {
			// Rounded to the nearest microdegree, e.g. 50.0874515 becomes 50087452, so the point
			// read back can differ from the input by up to half a microdegree.
			this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
		}

		public ApiGeoPoint(final GeoPoint point) {
			this(point.getLatitudeE6(), point.getLongitudeE6());
		}

		public ApiGeoPoint(final DataReader reader) {
			// Java evaluates arguments left to right, so latitude is read first, matching writeTo.
			this(reader.readInt(), reader.readInt());
		}

		/**
		 * The point at 0,0, standing for an unknown position.
		 */
		public static ApiGeoPoint empty() {
			// Since equals compares coordinates only, every empty point equals any other point at
			// 0,0.
			return new ApiGeoPoint(0, 0);
		}

		public static double fromLatitudeE6(final int latitudeE6) {
			return latitudeE6 / 1E6;
		}

		public static double fromLongitudeE6(final int longitudeE6) {
			return longitudeE6 / 1E6;
		}

		/**
		 * Reads a point from two keys holding degrees. An optional point whose keys are missing or
		 * null gives null.
		 */
		public static ApiGeoPoint fromJson(final JSONObject json, final String latitudeKey,
				final String longitudeKey, final boolean optional) throws JSONException {
			// For a required point a missing key makes getDouble throw JSONException instead of
			// returning null.
			if (optional && (json.isNull(latitudeKey) || json.isNull(longitudeKey))) {
				return null;
			}
			return new ApiGeoPoint(json.getDouble(latitudeKey), json.getDouble(longitudeKey));
		}

		/**
		 * Puts the point under two keys as degrees, the form fromJson reads.
		 */
		public final void putToJson(final JSONObject json, final String latitudeKey,
				final String longitudeKey) {
			try {
				// Written as degrees, so fromJson reading the same keys rebuilds an equal point.
				json.put(latitudeKey, getLatitude());
				json.put(longitudeKey, getLongitude());
			} catch (final JSONException e) {
				// never: the coordinates are finite
				throw new RuntimeException(e);
			}
		}

		@Override
		public final int getLatitudeE6() {
			return latitudeE6;
		}

		@Override
		public final int getLongitudeE6() {
			return longitudeE6;
		}

		@Override
		public final GeoPoint getGeoPoint() {
			return geoPoint;
		}

		public final double getLatitude() {
			return latitudeE6 / 1E6;
		}

		public final double getLongitude() {
			return longitudeE6 / 1E6;
		}

		/**
		 * @return the distance in metres
		 */
		public final float distanceTo(final ApiGeoPoint other) {
			final float[] results = new float[1];
			// Location.distanceBetween puts the distance into results[0].
			Location.distanceBetween(getLatitude(), getLongitude(), other.getLatitude(), other.getLongitude(), results);
			return results[0];
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			dest.writeInt(latitudeE6);
			dest.writeInt(longitudeE6);
		}

		@Override
		public boolean equals(final Object o) {
			// Equality uses the stored microdegrees, so two points differing only below a
			// microdegree compare equal.
			return (o instanceof ApiGeoPoint) && ((ApiGeoPoint) o).latitudeE6 == latitudeE6
					&& ((ApiGeoPoint) o).longitudeE6 == longitudeE6;
		}

		@Override
		public int hashCode() {
			// Built from the same two fields as equals, which keeps equal points hashing alike.
			return 31 * latitudeE6 + longitudeE6;
		}

		@Override
		public String toString() {
			return getLatitude() + "," + getLongitude();
		}
	}

	/**
	 * A point with the time it was taken and the speed there.
	 */
	public static class ApiGeoPointExt extends ApiBase.ApiParcelable implements IApiGeoPoint {

		public static final ResultCreator CREATOR = new GeoPointExtCreator();

		public final ApiGeoPoint point;
		/** SystemClock.elapsedRealtime() when the point was taken */
		public final long elapsedRealtime;
		/** metres per second */
		public final int speed;

		public ApiGeoPointExt(final ApiGeoPoint point, final long elapsedRealtime, final int speed) {
			this.point = point;
			this.elapsedRealtime = elapsedRealtime;
			this.speed = speed;
		}

		public ApiGeoPointExt(final DataReader reader) {
			// Reads the point, then the time, then the speed, the order writeTo writes them.
			point = new ApiGeoPoint(reader);
			elapsedRealtime = reader.readLong();
			speed = reader.readInt();
		}

		public final int getLatitudeE6() {
			return point.getLatitudeE6();
		}

		public final int getLongitudeE6() {
			return point.getLongitudeE6();
		}

		public final GeoPoint getGeoPoint() {
			return point.getGeoPoint();
		}

		/**
		 * @return the age of the point in seconds (the server's gpsAge)
		 */
		public final int getTime() {
			// Example: taken at 10000 and now 12999 gives 2, because the division truncates. The
			// value is only meaningful against the same device's clock since its last boot.
			return (int) ((SystemClock.elapsedRealtime() - elapsedRealtime) / 1000L);
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			point.writeTo(dest, flags);
			dest.writeLong(elapsedRealtime);
			dest.writeInt(speed);
		}
	}

	/**
	 * A point with its address, "street, city".
	 */
	public static class ApiPlace extends ApiBase.ApiParcelable {

		public static final ResultCreator CREATOR = new PlaceCreator();

		public final ApiGeoPoint point;
		public final String address;

		public ApiPlace(final ApiGeoPoint point, final String address) {
			this.point = point;
			this.address = address;
		}

		public ApiPlace(final DataReader reader) {
			point = new ApiGeoPoint(reader);
			address = reader.readString();
		}

		/**
		 * A place at a point whose address is not known.
		 */
		public static ApiPlace fromPoint(final Context context, final ApiGeoPoint point) {
			// Keeps the point but uses the not-found text as the address.
			return new ApiPlace(point, context.getString(StringIds.place_not_found));
		}

		/**
		 * A place without a point.
		 */
		public static ApiPlace createEmpty(final Context context) {
			return new ApiPlace(ApiGeoPoint.empty(), context.getString(StringIds.place_not_set));
		}

		/**
		 * Reads the address and the point; an optional place without an address gives null.
		 */
		public static ApiPlace fromJson(final JSONObject json, final String addressKey, final String latitudeKey,
				final String longitudeKey, final boolean optional) throws JSONException {
			// Only the address decides whether an optional place is absent; once it is present the
			// coordinates are required and their absence throws.
			if (optional && json.isNull(addressKey)) {
				return null;
			}
			return new ApiPlace(ApiGeoPoint.fromJson(json, latitudeKey, longitudeKey, false), json.getString(addressKey));
		}

		public final void putToJson(final JSONObject json, final String addressKey, final String latitudeKey,
				final String longitudeKey) {
			try {
				json.put(addressKey, address);
			} catch (final JSONException e) {
				// never: the key is not null
				throw new RuntimeException(e);
			}
			point.putToJson(json, latitudeKey, longitudeKey);
		}

		/**
		 * @return the address up to its first comma
		 */
		public final String getStreet() {
			// Example: "Main 5, Springfield" gives "Main 5". A comma without a following space
			// does not split the address.
			final int comma = address.indexOf(", ");
			return comma >= 0 ? address.substring(0, comma) : address;
		}

		/**
		 * @return the address after its first comma, empty without one
		 */
		public final String getCity() {
			final int comma = address.indexOf(", ");
			// Skips the comma and the space, giving "Springfield" in the same example.
			return comma >= 0 ? address.substring(comma + 2) : "";
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			point.writeTo(dest, flags);
			dest.writeString(address);
		}

		@Override
		public boolean equals(final Object o) {
			// Compares point and address, and hashCode uses the same two fields.
			return (o instanceof ApiPlace) && point.equals(((ApiPlace) o).point)
					&& address.equals(((ApiPlace) o).address);
		}

		@Override
		public int hashCode() {
			return 31 * point.hashCode() + address.hashCode();
		}
	}

	/**
	 * A text with html marks (bold parts are shown in yellow); spanned caches its rendering.
	 */
	public static class ApiYellowTextWrp extends ApiBase.ApiParcelable {

		public static final ResultCreator CREATOR = new YellowTextWrpCreator();

		public final String html;
		/**
		 * Not written by writeTo or read by the reader constructor, so a copy read back starts
		 * with spanned null.
		 */
		public Spanned spanned;

		public ApiYellowTextWrp(final String html) {
			this.html = html;
		}

		public ApiYellowTextWrp(final DataReader reader) {
			html = reader.readString();
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			dest.writeString(html);
		}
	}

	/**
	 * Distance and duration of a Google route.
	 */
	public static interface ApiGoogleDistanceDuration {
	}

	/**
	 * One origin-destination pair of a Google distance matrix.
	 */
	public static class ApiDistanceMatrixElement extends ApiBase.ApiParcelable {

		public static final ResultCreator CREATOR = new DistanceMatrixElementCreator();

		public final boolean found;
		/** metres */
		public final int distance;
		/** seconds */
		public final int duration;
		public final ApiYellowTextWrp yellowText;

		public ApiDistanceMatrixElement(final JSONObject element, final Application application) throws JSONException {
			// Any status other than OK leaves the element empty, with zero distance and duration
			// and no text.
			found = "OK".equals(element.getString("status"));
			if (found) {
				distance = element.getJSONObject("distance").getInt("value");
				duration = element.getJSONObject("duration").getInt("value");
				// The human-readable duration text is wrapped in bold after the localized prefix.
				yellowText = new ApiYellowTextWrp(application.getString(StringIds.in_some_time) + " <b>"
						+ element.getJSONObject("duration").getString("text") + "</b>");
			} else {
				distance = 0;
				duration = 0;
				yellowText = null;
			}
		}

		public ApiDistanceMatrixElement(final DataReader reader) {
			found = reader.readBoolean();
			distance = reader.readInt();
			duration = reader.readInt();
			// The text is present only for found elements, mirroring the condition in writeTo;
			// both sides must change together.
			yellowText = found ? new ApiYellowTextWrp(reader) : null;
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			dest.writeBoolean(found);
			dest.writeInt(distance);
			dest.writeInt(duration);
			if (found) {
				yellowText.writeTo(dest, flags);
			}
		}
	}

	/**
	 * A sector of a rate: from and to (kilometres or minutes, by the rate's type; a to of 0 or of
	 * 999999999 and more has no end) and its price.
	 */
	public static class ApiRideTariffSectors extends ApiBase.ApiParcelable {

		public static final ResultCreator CREATOR = new RideTariffSectorsCreator();

		public final int from;
		public final int to;
		public final int price;

		public ApiRideTariffSectors(final int from, final int to, final int price) {
			this.from = from;
			this.to = to;
			this.price = price;
		}

		public ApiRideTariffSectors(final DataReader reader) {
			this(reader.readInt(), reader.readInt(), reader.readInt());
		}

		public ApiRideTariffSectors(final JSONObject json) throws JSONException {
			this(json.getInt("from"), json.getInt("to"), json.getInt("price"));
		}

		public final JSONObject toJson() throws JSONException {
			final JSONObject json = new JSONObject();
			json.put("from", from);
			json.put("to", to);
			json.put("price", price);
			return json;
		}

		final boolean isOpen() {
			// Example: to of 0 or 999999999 counts as open, and to of 5 ends the sector at 5.
			return to <= 0 || to >= 999999999;
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			dest.writeInt(from);
			dest.writeInt(to);
			dest.writeInt(price);
		}
	}

	/**
	 * How a ride rate prices a ride; code is the rate's "type" on the server. Prices are in
	 * thousandths of the money unit, distances in metres, times in milliseconds.
	 */
	public static enum RatePricing implements CodedValue {
		/** ridePrice for every kilometre */
		PER_KILOMETRE(1),
		/** each kilometre at the price of the distance sector it falls in */
		DISTANCE_SECTOR_UNIT(2),
		/** the price of the distance sector the ride ends in */
		DISTANCE_SECTOR_FIXED(3),
		/** ridePrice for the ride */
		FIXED(4),
		/** ridePrice for every started priceUnit minutes */
		PER_TIME(5),
		/** the price of the time sector the ride ends in */
		TIME_SECTOR_FIXED(6);

		/**
		 * Maps the server's type code back to a constant through getId.
		 */
		public static final EnumLookupTable LOOKUP = new EnumLookupTable(RatePricing.class);

		public final int code;

		RatePricing(final int code) {
			this.code = code;
		}

		@Override
		public final int getId() {
			return code;
		}

		/**
		 * The price of a ride with its waiting fee, at least the rate's minPrice.
		 */
		public final int getPrice(final ApiRideRate rate, final int distance, final long duration, final long waitingTime) {
			// Distance is kept fractional in kilometres, while minutes truncate, e.g. 119999 ms
			// gives 1.
			final double km = distance / 1000.0;
			final long minutes = duration / 60000L;
			int price = 0;
			switch (this) {
				case PER_KILOMETRE:
					// Example: ridePrice 20000 and 3500 m give 20000 × 3.5 = 70000.
					price = (int) Math.round(rate.ridePrice * km);
					break;
				case DISTANCE_SECTOR_UNIT:
					for (final ApiRideTariffSectors sector : rate.sectors) {
						// Each sector charges only the part of the ride inside it. With sectors 0
						// to 2 at 30 and 2 to open at 20, a 3.5 km ride gives 2 × 30 + 1.5 × 20 =
						// 90.
						final double end = sector.isOpen() ? km : Math.min(km, sector.to);
						if (end > sector.from) {
							price += (int) Math.round((end - sector.from) * sector.price);
						}
					}
					break;
				case DISTANCE_SECTOR_FIXED:
					// Sectors are matched on fractional kilometres, so 2.0 km falls in a sector
					// that starts at 2.
					price = sectorPrice(rate, km);
					break;
				case FIXED:
					price = rate.ridePrice;
					break;
				case PER_TIME:
					// A priceUnit of 0 or less counts as one minute.
					final long unit = 60000L * Math.max(1, rate.priceUnit);
					// Rounds up: priceUnit 5 gives a unit of 300000 ms, and a duration of 610000
					// gives (610000 + 299999) / 300000 = 3 units.
					price = (int) (rate.ridePrice * ((duration + unit - 1) / unit));
					break;
				case TIME_SECTOR_FIXED:
					// Uses whole minutes, so 119 s is priced as 1 minute.
					price = sectorPrice(rate, minutes);
					break;
			}
			// The minimum applies to the sum with the waiting fee. When no sector matches,
			// sectorPrice gives 0 and the result is just the fee or minPrice.
			return Math.max(rate.minPrice, price + getWaitingFee(rate, waitingTime));
		}

		/**
		 * waitPrice for every whole waitTime minutes of waiting.
		 */
		public final int getWaitingFee(final ApiRideRate rate, final long waitingTime) {
			// Only whole blocks are charged: waitTime 5, waitPrice 100 and 720000 ms (12 minutes)
			// give 12 / 5 = 2, so 200. A waitTime of 0 or less charges nothing.
			return rate.waitTime <= 0 ? 0 : (int) (rate.waitPrice * (waitingTime / 60000L / rate.waitTime));
		}

		private static int sectorPrice(final ApiRideRate rate, final double value) {
			for (final ApiRideTariffSectors sector : rate.sectors) {
				// The first sector in list order wins. from is inclusive and to exclusive, unless
				// the sector is open.
				if (value >= sector.from && (sector.isOpen() || value < sector.to)) {
					return sector.price;
				}
			}
			return 0;
		}
	}

	/**
	 * A rate of a ride tariff, in the form tariff_createRideRate sends it.
	 */
	public static class ApiRideRate extends ApiBase.ApiParcelable {

		public static final ResultCreator CREATOR = new RideRateCreator();
		public static final String CLASS_NAME = ApiRideRate.class.getName();

		public final int rateId;
		public final String name;
		public final RatePricing pricing;
		public final int startZoneId;
		public final int finishZoneId;
		/** the rate's unit: minutes for PER_TIME */
		public final int priceUnit;
		public final int ridePrice;
		public final int waitPrice;
		/** minutes of waiting that waitPrice pays */
		public final int waitTime;
		public final int minPrice;
		public final ImmutableList<ApiRideTariffSectors> sectors;
		public final boolean corporate;

		public ApiRideRate(final DataReader reader) {
			rateId = reader.readInt();
			name = reader.readString();
			pricing = (RatePricing) RatePricing.LOOKUP.findByCode(reader.readInt());
			startZoneId = reader.readInt();
			finishZoneId = reader.readInt();
			priceUnit = reader.readInt();
			ridePrice = reader.readInt();
			waitPrice = reader.readInt();
			waitTime = reader.readInt();
			minPrice = reader.readInt();
			final ImmutableList.Builder<ApiRideTariffSectors> builder = ImmutableList.builder();
			// Reads a count followed by that many sectors, the layout writeList must produce for
			// the list.
			for (int n = reader.readInt(), i = 0; i < n; i++) {
				builder.add(new ApiRideTariffSectors(reader));
			}
			sectors = builder.build();
			corporate = reader.readBoolean();
		}

		public ApiRideRate(final JSONObject json) throws JSONException {
			rateId = json.getInt("rideRateId");
			name = json.getString("name");
			pricing = (RatePricing) RatePricing.LOOKUP.findByCode(json.getInt("type"));
			// optInt gives 0 for missing keys, so a missing waitUnit charges no waiting fee and a
			// missing priceUnit prices PER_TIME by the minute.
			startZoneId = json.optInt("startZone");
			finishZoneId = json.optInt("endZone");
			priceUnit = json.optInt("priceUnit");
			ridePrice = json.optInt("rideRate");
			waitPrice = json.optInt("waitRate");
			waitTime = json.optInt("waitUnit");
			minPrice = json.optInt("minPrice");
			final ImmutableList.Builder<ApiRideTariffSectors> builder = ImmutableList.builder();
			final JSONArray array = json.optJSONArray("sectors");
			// A missing sectors array leaves the list empty, and then the sector pricings give 0
			// before the minimum.
			for (int i = 0; array != null && i < array.length(); i++) {
				builder.add(new ApiRideTariffSectors(array.getJSONObject(i)));
			}
			sectors = builder.build();
			corporate = json.optBoolean("corporate", false);
		}

		@Override
		public void writeTo(final DataWriter dest, final int flags) {
			dest.writeInt(rateId);
			dest.writeString(name);
			dest.writeInt(pricing.code);
			dest.writeInt(startZoneId);
			dest.writeInt(finishZoneId);
			dest.writeInt(priceUnit);
			dest.writeInt(ridePrice);
			dest.writeInt(waitPrice);
			dest.writeInt(waitTime);
			dest.writeInt(minPrice);
			writeList(dest, flags, sectors);
			dest.writeBoolean(corporate);
		}
	}

}
