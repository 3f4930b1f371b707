/*
 * Defines the value types that the driver app exchanges with its server (cars, driver profiles,
 * shifts, orders, messages, tariffs, zones and taximeter state) and stores in binary streams. Each
 * nested type extends ApiBase.ApiParcelable and pairs a DataReader constructor with a writeTo that
 * handles the same fields in the same order, so an object survives a write and read round trip.
 * Most types also parse a server JSONObject, and a few build JSON back with toJson. Composite
 * types call their children's reader constructors and writeTo on the same stream, so a child's
 * layout is part of its parent's. Optional values follow a boolean presence flag, lists follow a
 * count, and JSON times are epoch seconds converted with TimeUtils, while streams carry DateTime
 * milliseconds.
 */
package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

import org.joda.time.DateTime;
import cz.quatano.android.taxi.lib.api.ApiBase;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.util.Base64;
import android.graphics.BitmapFactory;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import com.google.common.collect.ImmutableList;
import org.json.JSONArray;
import java.util.List;
import android.content.Context;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.api.ServiceType;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import java.util.Locale;
import org.joda.time.Duration;
import cz.quatano.android.taxi.lib.api.OrderType;
import java.util.EnumSet;
import cz.quatano.android.taxi.lib.api.VehicleType;

/**
 * Outer holder whose only members are the nested static types below.
 */
@SuppressLint({ "NewApi", "NewApi", "ParserError" })
public final class ApiCommon extends ApiBaseCommon {

    /**
     * A ban with a reason and start/end times, read from JSON or a DataReader stream and written back
     * through writeTo.
     */
    public static class ApiBan extends ApiBase.ApiParcelable {

    	/**
    	 * Built by appending ".BUNDLE_KEY" to the class's binary name from getName, so the key
    	 * changes if the class is renamed or moved.
    	 */
    	public static final String BUNDLE_KEY = ApiCommon.ApiBan.class.getName() + ".BUNDLE_KEY";
    	/**
    	 * Shared factory instance, exposed under the CREATOR name that parcelable types use to
    	 * rebuild instances from a stream.
    	 */
    	public static final ResultCreator CREATOR = new BanCreator();

    	public final String reason;
    	public final DateTime startTime;
    	public final DateTime endTime;

    	/**
    	 * Reads reason, start and end in the same order writeTo writes them. Changing either
    	 * side alone shifts every later value.
    	 */
    	public ApiBan(DataReader in) {

    		reason = in.readString();
    		// The stream holds the epoch milliseconds written by writeTo via getMillis, so no
    		// seconds conversion happens on this path.
    		startTime = new DateTime(in.readLong());
    		endTime = new DateTime(in.readLong());

    	}

    	/**
    	 * Parses a ban from the server form, where times are epoch seconds rather than the
    	 * milliseconds used in the stream form.
    	 */
    	public ApiBan(JSONObject json) throws JSONException {

    		// getString and getLong throw JSONException when the key is absent, so reason and
    		// startTime are required.
    		reason = json.getString("reason");
    		startTime = TimeUtils.fromEpochSeconds(json.getLong("startTime"));
    		// endTime is optional: a missing key passes 0 to TimeUtils.fromEpochSeconds instead of
    		// throwing as startTime does.
    		endTime = TimeUtils.fromEpochSeconds(json.optLong("endTime", 0));

    	}

    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeString(reason);
    		// Times go out as epoch milliseconds, the unit the DataReader constructor hands to new
    		// DateTime(long).
    		out.writeLong(startTime.getMillis());
    		out.writeLong(endTime.getMillis());

    	}

    	@Override
    	public boolean equals(Object another) {
    		// Same instance: equal without comparing fields.
    		if (this == another)
    			return true;
    		// instanceof also rejects null, so a null argument returns false.
    		if (!(another instanceof ApiCommon.ApiBan))
    			return false;
    		final ApiCommon.ApiBan other = (ApiCommon.ApiBan) another;
    		// Times are compared by their epoch seconds, not by DateTime identity or equals.
    		return ObjectUtils.nullSafeEquals(reason, other.reason) && TimeUtils.toEpochSeconds(startTime) == TimeUtils.toEpochSeconds(other.startTime)
    				&& TimeUtils.toEpochSeconds(endTime) == TimeUtils.toEpochSeconds(other.endTime);
    	}

    	/**
    	 * Uses the same three values as equals, with each time reduced to epoch seconds, so two
    	 * bans that equals accepts get the same hash. The long seconds are cast to int, which
    	 * keeps the low 32 bits; with reason hash h, start s and end e the result is ((17*31 +
    	 * h)*31 + s)*31 + e.
    	 */
    	@Override
    	public int hashCode() {
    		int hash = 17;
    		hash = 31 * hash + reason.hashCode();
    		hash = 31 * hash + (int) TimeUtils.toEpochSeconds(startTime);
    		hash = 31 * hash + (int) TimeUtils.toEpochSeconds(endTime);
    		return hash;
    	}
    }

    // A vehicle with plate, brand, optional photo and nested properties; it is parsed from JSON
    // and can be written back with toJson or written to a stream.
    @SuppressLint({ "NewApi", "NewApi" })
    public static class ApiCar extends ApiBase.ApiParcelable {

    	public static final String TAG = ApiCommon.ApiCar.class.getSimpleName();
    	public static final ResultCreator CREATOR = new CarCreator();

    	public final String licensePlate;
    	public final String carBrand;
    	// Can be null: toJson handles a missing photo, and BitmapFactory.decodeByteArray returns
    	// null when the decoded bytes are not an image.
    	public final Bitmap carPhoto;

    	// Nested luggage, equipment and payment blocks, written inside this car's stream layout.
    	public final ApiCommon.ApiCarProperties carProperties;

    	public final int carId;
    	public final boolean carProfileCompleted;

    	// Constructs a car locally; the profile is always marked completed, which the stream and
    	// JSON paths instead read from their input.
    	public ApiCar(int carId, String licensePlate, String carBrand, Bitmap carPhoto, ApiCommon.ApiCarProperties carProperties) {

    		this.licensePlate = licensePlate;
    		this.carBrand = carBrand;
    		this.carPhoto = carPhoto;
    		this.carProperties = carProperties;

    		this.carId = carId;
    		carProfileCompleted = true;

    	}

    	// Parcel order is id, plate, brand, photo, properties, completed flag. It must match
    	// writeTo exactly, because the nested properties read from the same stream.
    	public ApiCar(DataReader in) {

    		carId = in.readInt();
    		licensePlate = in.readString();
    		carBrand = in.readString();
    		// The bitmap is read at this position and must have been written by writeBitmap in
    		// writeTo at the same point.
    		carPhoto = in.readBitmap();

    		// The nested constructor consumes its own block from the shared stream, so the
    		// completed flag below is read only after all of the properties.
    		carProperties = new ApiCommon.ApiCarProperties(in);
    		carProfileCompleted = in.readBoolean();
    	}

    	public ApiCar(JSONObject json) throws JSONException {

    		// The plate is stored under the key "spz", and toJson writes it back under the same
    		// key.
    		licensePlate = json.getString("spz");
    		carBrand = json.getString("carBrand");
    		// The photo arrives as Base64 text; DEFAULT decoding also accepts the NO_WRAP output
    		// that toJson produces. An empty string decodes to no bytes, and decodeByteArray then
    		// yields null.
    		final byte[] carPhotoData = Base64.decode(json.getString("carPhoto"), Base64.DEFAULT);
    		carPhoto = BitmapFactory.decodeByteArray(carPhotoData, 0, carPhotoData.length);

    		// Every nested block is required: getJSONObject throws if "carProperties" is absent.
    		carProperties = new ApiCommon.ApiCarProperties(json.getJSONObject("carProperties"));

    		carId = json.getInt("carId");
    		carProfileCompleted = json.getBoolean("carProfileCompleted");
    	}

    	// Produces the same key layout that the JSON constructor reads, so the output can be
    	// parsed back into an equal set of fields. Luggage and equipment use their own toJson,
    	// while properties and payment are assembled inline with the keys their JSON constructors
    	// expect. Any JSONException is rethrown as an unchecked RuntimeException.
    	public final JSONObject toJson() {
    		try {
    			final JSONObject json;
    			json = new JSONObject();
    			json.put("carId", carId);
    			json.put("spz", licensePlate);
    			json.put("carBrand", carBrand);
    			Log.e("latis", carBrand);
    			ByteArrayOutputStream blob = new ByteArrayOutputStream();
    			// A null carPhoto leaves the blob empty. PNG is lossless, so the quality value 100 has no
    			// effect.
    			if (carPhoto != null) {
    				carPhoto.compress(Bitmap.CompressFormat.PNG, 100, blob);
    			}
    			// NO_WRAP keeps the Base64 text free of line breaks inside the JSON string. With
    			// no photo the blob is empty and the value becomes an empty string rather than
    			// being left out.
    			json.put("carPhoto", Base64.encodeToString(blob.toByteArray(), Base64.NO_WRAP));

    			final ApiCommon.ApiCarProperties properties = carProperties;
    			final JSONObject propertiesJson = new JSONObject();
    			propertiesJson.put("seats", properties.seats);
    			// carType is stored under "type", the key ApiCarProperties reads for it.
    			propertiesJson.put("type", properties.carType);
    			propertiesJson.put("ecoVehicle", properties.ecoVehicle);
    			propertiesJson.put("carClass", properties.carClass);
    			propertiesJson.put("luggage", properties.luggage.toJson());
    			propertiesJson.put("equipment", properties.equipment.toJson());

    			// These payment keys must match ApiCarPayment's JSON constructor one for one,
    			// because that constructor requires all eight.
    			final ApiCommon.ApiCarPayment payment = properties.payment;
    			final JSONObject paymentJson = new JSONObject();
    			paymentJson.put("cash", payment.acceptsCash);
    			paymentJson.put("taxiAgent", payment.acceptsTaxiAgent);
    			paymentJson.put("visa", payment.acceptsVisa);
    			paymentJson.put("masterCard", payment.acceptsMasterCard);
    			paymentJson.put("maestro", payment.acceptsMaestro);
    			paymentJson.put("discovery", payment.acceptsDiscovery);
    			paymentJson.put("dinersClub", payment.acceptsDinersClub);
    			paymentJson.put("americanExpress", payment.acceptsAmericanExpress);
    			propertiesJson.put("payment", paymentJson);

    			json.put("carProperties", propertiesJson);
    			json.put("carProfileCompleted", carProfileCompleted);
    			return json;
    		} catch (JSONException cause) {
    			// Should never happen
    			throw new RuntimeException("JSONException while serializing ApiCar");
    		}
    	}

    	// Mirrors the DataReader constructor: id, plate, brand, photo, then the nested properties
    	// block, then the completed flag. flags is passed on to the bitmap and to the nested
    	// writers.
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeInt(carId);
    		out.writeString(licensePlate);
    		out.writeString(carBrand);
    		out.writeBitmap(carPhoto, flags);

    		carProperties.writeTo(out, flags);
    		out.writeBoolean(carProfileCompleted);

    	}

    }

    // Twelve equipment flags. The JSON keys differ from the field names (for example "smoke" for
    // smokingAllowed and "airconditioning" for hasAirConditioning), and toJson uses the same keys
    // as the JSON constructor.
    public static class ApiCarEquipment extends ApiBase.ApiParcelable {

    	public static final String TAG = ApiCommon.ApiCarEquipment.class.getSimpleName();
    	public static final ResultCreator CREATOR = new ApiCarEquipmentCreator();

    	public final boolean hasAirConditioning;
    	public final boolean smokingAllowed;
    	public final boolean hasWifi;
    	public final boolean hasNews;
    	public final boolean hasSocket230V;
    	public final boolean hasBabySeat1;
    	public final boolean hasBabySeat2;
    	public final boolean hasBabySeat3;
    	public final boolean hasTouristGuide;
    	public final boolean hasTv;
    	public final boolean hasLight;
    	public final boolean hasSnack;

    	/**
    	 * Plain field assignment in declaration order. Argument order is the only thing telling
    	 * the twelve booleans apart, so callers must follow it exactly.
    	 */
    	public ApiCarEquipment(boolean hasAirConditioning, boolean smokingAllowed, boolean hasWifi, boolean hasNews, boolean hasSocket230V, boolean hasBabySeat1, boolean hasBabySeat2, boolean hasBabySeat3,
    			boolean hasTouristGuide, boolean hasTv, boolean hasLight, boolean hasSnack) {

    		this.hasAirConditioning = hasAirConditioning;
    		this.smokingAllowed = smokingAllowed;
    		this.hasWifi = hasWifi;
    		this.hasNews = hasNews;
    		this.hasSocket230V = hasSocket230V;
    		this.hasBabySeat1 = hasBabySeat1;
    		this.hasBabySeat2 = hasBabySeat2;
    		this.hasBabySeat3 = hasBabySeat3;
    		this.hasTouristGuide = hasTouristGuide;
    		this.hasTv = hasTv;
    		this.hasLight = hasLight;
    		this.hasSnack = hasSnack;

    	}

    	/**
    	 * The stream carries no field names, so these twelve reads must match writeTo one for
    	 * one. ApiCarProperties reads this block between luggage and payment.
    	 */
    	public ApiCarEquipment(DataReader in) {

    		hasAirConditioning = in.readBoolean();
    		smokingAllowed = in.readBoolean();
    		hasWifi = in.readBoolean();
    		hasNews = in.readBoolean();
    		hasSocket230V = in.readBoolean();
    		hasBabySeat1 = in.readBoolean();
    		hasBabySeat2 = in.readBoolean();
    		hasBabySeat3 = in.readBoolean();
    		hasTouristGuide = in.readBoolean();
    		hasTv = in.readBoolean();
    		hasLight = in.readBoolean();
    		hasSnack = in.readBoolean();

    	}

    	public ApiCarEquipment(JSONObject json) throws JSONException {

    		// All twelve keys are required; getBoolean throws JSONException when any of them is
    		// missing or not a boolean.
    		hasAirConditioning = json.getBoolean("airconditioning");
    		smokingAllowed = json.getBoolean("smoke");
    		hasWifi = json.getBoolean("wifi");
    		hasNews = json.getBoolean("news");
    		hasSocket230V = json.getBoolean("socket230V");
    		hasBabySeat1 = json.getBoolean("babySeat1");
    		hasBabySeat2 = json.getBoolean("babySeat2");
    		hasBabySeat3 = json.getBoolean("babySeat3");
    		hasTouristGuide = json.getBoolean("touristGuide");
    		hasTv = json.getBoolean("tv");
    		hasLight = json.getBoolean("light");
    		hasSnack = json.getBoolean("snack");

    	}

    	/**
    	 * Writes the same twelve keys that the JSON constructor reads, so the result parses back
    	 * into identical flags.
    	 */
    	public final JSONObject toJson() {
    		try {
    			final JSONObject json;
    			json = new JSONObject();
    			json.put("airconditioning", hasAirConditioning);
    			json.put("smoke", smokingAllowed);
    			json.put("wifi", hasWifi);
    			json.put("news", hasNews);
    			json.put("socket230V", hasSocket230V);
    			json.put("babySeat1", hasBabySeat1);
    			json.put("babySeat2", hasBabySeat2);
    			json.put("babySeat3", hasBabySeat3);
    			json.put("touristGuide", hasTouristGuide);
    			json.put("tv", hasTv);
    			json.put("light", hasLight);
    			json.put("snack", hasSnack);
    			return json;
    		} catch (JSONException cause) {
    			// Should never happen
    			throw new RuntimeException("JSONException while serializing ApiCarEquipment");
    		}
    	}

    	/**
    	 * Twelve booleans in field order, which is the order the DataReader constructor reads
    	 * them.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeBoolean(hasAirConditioning);
    		out.writeBoolean(smokingAllowed);
    		out.writeBoolean(hasWifi);
    		out.writeBoolean(hasNews);
    		out.writeBoolean(hasSocket230V);
    		out.writeBoolean(hasBabySeat1);
    		out.writeBoolean(hasBabySeat2);
    		out.writeBoolean(hasBabySeat3);
    		out.writeBoolean(hasTouristGuide);
    		out.writeBoolean(hasTv);
    		out.writeBoolean(hasLight);
    		out.writeBoolean(hasSnack);

    	}

    }

    // Luggage capabilities: an integer type code plus four flags. It is nested inside
    // ApiCarProperties in both the JSON and the stream forms.
    public static class ApiCarLuggage extends ApiBase.ApiParcelable {

    	public static final String TAG = ApiCommon.ApiCarLuggage.class.getSimpleName();
    	public static final ResultCreator CREATOR = new ApiCarLuggageCreator();

    	/**
    	 * Numeric code taken unchanged from the "type" key or the stream; this class gives no
    	 * meaning to its values.
    	 */
    	public final int luggageType;
    	public final boolean hasSki;
    	public final boolean hasPram;
    	public final boolean hasAnimal;
    	public final boolean hasAnimalInCage;

    	public ApiCarLuggage(int luggageType, boolean hasSki, boolean hasPram, boolean hasAnimal, boolean hasAnimalInCage) {

    		this.luggageType = luggageType;
    		this.hasSki = hasSki;
    		this.hasPram = hasPram;
    		this.hasAnimal = hasAnimal;
    		this.hasAnimalInCage = hasAnimalInCage;

    	}

    	/**
    	 * Reads one int, then four booleans, in writeTo order.
    	 */
    	public ApiCarLuggage(DataReader in) {

    		luggageType = in.readInt();
    		hasSki = in.readBoolean();
    		hasPram = in.readBoolean();
    		hasAnimal = in.readBoolean();
    		hasAnimalInCage = in.readBoolean();

    	}

    	public ApiCarLuggage(JSONObject json) throws JSONException {

    		// Only the type is optional and defaults to 0; the four flags are required and throw
    		// JSONException when absent.
    		luggageType = json.optInt("type", 0);
    		hasSki = json.getBoolean("ski");
    		hasPram = json.getBoolean("pram");
    		hasAnimal = json.getBoolean("animal");
    		hasAnimalInCage = json.getBoolean("animalInCage");

    	}

    	/**
    	 * Uses the keys read by the JSON constructor, including "type" for luggageType.
    	 */
    	public final JSONObject toJson() {
    		try {
    			final JSONObject json;
    			json = new JSONObject();
    			json.put("type", luggageType);
    			json.put("ski", hasSki);
    			json.put("pram", hasPram);
    			json.put("animal", hasAnimal);
    			json.put("animalInCage", hasAnimalInCage);
    			return json;
    		} catch (JSONException cause) {
    			// Should never happen
    			throw new RuntimeException("JSONException while serializing ApiCarLuggage");
    		}
    	}

    	/**
    	 * One int then four booleans, matching the DataReader constructor and taking that many
    	 * positions in ApiCarProperties' stream block.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeInt(luggageType);
    		out.writeBoolean(hasSki);
    		out.writeBoolean(hasPram);
    		out.writeBoolean(hasAnimal);
    		out.writeBoolean(hasAnimalInCage);

    	}

    }

    // Eight accepted-payment flags. ApiCar.toJson writes them under the same keys this class's
    // JSON constructor reads.
    public static class ApiCarPayment extends ApiBase.ApiParcelable {

    	public static final ResultCreator CREATOR = new ApiCarPaymentCreator();

    	public final boolean acceptsCash;
    	public final boolean acceptsTaxiAgent;
    	public final boolean acceptsVisa;
    	public final boolean acceptsMasterCard;
    	public final boolean acceptsMaestro;
    	public final boolean acceptsDiscovery;
    	public final boolean acceptsDinersClub;
    	public final boolean acceptsAmericanExpress;

    	/**
    	 * Plain field assignment; the eight booleans are told apart only by their position in the
    	 * argument list.
    	 */
    	public ApiCarPayment(boolean acceptsCash, boolean acceptsTaxiAgent, boolean acceptsVisa, boolean acceptsMasterCard, boolean acceptsMaestro, boolean acceptsDiscovery, boolean acceptsDinersClub,
    			boolean acceptsAmericanExpress) {

    		this.acceptsCash = acceptsCash;
    		this.acceptsTaxiAgent = acceptsTaxiAgent;
    		this.acceptsVisa = acceptsVisa;
    		this.acceptsMasterCard = acceptsMasterCard;
    		this.acceptsMaestro = acceptsMaestro;
    		this.acceptsDiscovery = acceptsDiscovery;
    		this.acceptsDinersClub = acceptsDinersClub;
    		this.acceptsAmericanExpress = acceptsAmericanExpress;

    	}

    	/**
    	 * Eight booleans in writeTo order. ApiCarProperties reads this block last.
    	 */
    	public ApiCarPayment(DataReader in) {

    		acceptsCash = in.readBoolean();
    		acceptsTaxiAgent = in.readBoolean();
    		acceptsVisa = in.readBoolean();
    		acceptsMasterCard = in.readBoolean();
    		acceptsMaestro = in.readBoolean();
    		acceptsDiscovery = in.readBoolean();
    		acceptsDinersClub = in.readBoolean();
    		acceptsAmericanExpress = in.readBoolean();

    	}

    	/**
    	 * All eight keys are required; a missing one throws JSONException and fails the enclosing
    	 * ApiCarProperties and ApiCar parse.
    	 */
    	public ApiCarPayment(JSONObject json) throws JSONException {

    		acceptsCash = json.getBoolean("cash");
    		acceptsTaxiAgent = json.getBoolean("taxiAgent");
    		acceptsVisa = json.getBoolean("visa");
    		acceptsMasterCard = json.getBoolean("masterCard");
    		acceptsMaestro = json.getBoolean("maestro");
    		acceptsDiscovery = json.getBoolean("discovery");
    		acceptsDinersClub = json.getBoolean("dinersClub");
    		acceptsAmericanExpress = json.getBoolean("americanExpress");

    	}

    	/**
    	 * Eight booleans in field order, matching the DataReader constructor.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeBoolean(acceptsCash);
    		out.writeBoolean(acceptsTaxiAgent);
    		out.writeBoolean(acceptsVisa);
    		out.writeBoolean(acceptsMasterCard);
    		out.writeBoolean(acceptsMaestro);
    		out.writeBoolean(acceptsDiscovery);
    		out.writeBoolean(acceptsDinersClub);
    		out.writeBoolean(acceptsAmericanExpress);

    	}

    }

    // Groups four integer properties with the luggage, equipment and payment blocks. In the stream
    // form it writes the four ints, then each child's block in a fixed order.
    public static class ApiCarProperties extends ApiBase.ApiParcelable {

    	public static final ResultCreator CREATOR = new ApiCarPropertiesCreator();

    	public final int seats;
    	public final int carType;
    	public final int ecoVehicle;
    	public final int carClass;

    	public final ApiCommon.ApiCarLuggage luggage;
    	public final ApiCommon.ApiCarEquipment equipment;
    	public final ApiCommon.ApiCarPayment payment;

    	/**
    	 * Keeps the given child objects as they are; writeTo later calls writeTo on each of them,
    	 * so none of the three may be null when the object is written.
    	 */
    	public ApiCarProperties(int seats, int carType, int ecoVehicle, int carClass, ApiCommon.ApiCarLuggage luggage, ApiCommon.ApiCarEquipment equipment, ApiCommon.ApiCarPayment payment) {

    		this.seats = seats;
    		this.carType = carType;
    		this.ecoVehicle = ecoVehicle;
    		this.carClass = carClass;

    		this.luggage = luggage;
    		this.equipment = equipment;
    		this.payment = payment;

    	}

    	/**
    	 * Reads four ints, then luggage (one int, four booleans), equipment (twelve booleans) and
    	 * payment (eight booleans). That is five ints and twenty-four booleans in all, and the
    	 * order must match writeTo.
    	 */
    	public ApiCarProperties(DataReader in) {

    		seats = in.readInt();
    		carType = in.readInt();
    		ecoVehicle = in.readInt();
    		carClass = in.readInt();

    		luggage = new ApiCommon.ApiCarLuggage(in);
    		equipment = new ApiCommon.ApiCarEquipment(in);
    		payment = new ApiCommon.ApiCarPayment(in);

    	}

    	/**
    	 * All four integers and all three nested objects are required; any missing key throws
    	 * JSONException.
    	 */
    	public ApiCarProperties(JSONObject json) throws JSONException {

    		seats = json.getInt("seats");
    		carType = json.getInt("type");
    		ecoVehicle = json.getInt("ecoVehicle");
    		carClass = json.getInt("carClass");

    		luggage = new ApiCommon.ApiCarLuggage(json.getJSONObject("luggage"));
    		equipment = new ApiCommon.ApiCarEquipment(json.getJSONObject("equipment"));
    		payment = new ApiCommon.ApiCarPayment(json.getJSONObject("payment"));

    	}

    	/**
    	 * Writes the same sequence the DataReader constructor reads: the four ints, then the
    	 * luggage, equipment and payment blocks.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeInt(seats);
    		out.writeInt(carType);
    		out.writeInt(ecoVehicle);
    		out.writeInt(carClass);

    		luggage.writeTo(out, flags);
    		equipment.writeTo(out, flags);
    		payment.writeTo(out, flags);

    	}

    }

    // A tariff with its starting rate and ride rate, each given as an id plus a name. Fields are
    // private, so the class only carries them through parsing and streaming.
    public static class ApiCarTariff extends ApiBase.ApiParcelable {

    	public static final ResultCreator CREATOR = new ApiCarTariffCreator();

    	private final int tariffId;
    	private final String name;
    	private final int startingRateId;
    	private final String startingRateName;
    	private final int rideRateId;
    	private final String rideRateName;

    	/**
    	 * Reads each id before its name for tariff, starting rate and ride rate, matching
    	 * writeTo.
    	 */
    	public ApiCarTariff(DataReader in) {

    		tariffId = in.readInt();
    		name = in.readString();
    		startingRateId = in.readInt();
    		startingRateName = in.readString();
    		rideRateId = in.readInt();
    		rideRateName = in.readString();
    	}

    	/**
    	 * All six keys are required; getInt and getString throw JSONException when any is missing.
    	 */
    	public ApiCarTariff(JSONObject json) throws JSONException {

    		tariffId = json.getInt("tariffId");
    		name = json.getString("name");
    		startingRateId = json.getInt("startingRateId");
    		startingRateName = json.getString("startingRateName");
    		rideRateId = json.getInt("rideRateId");
    		rideRateName = json.getString("rideRateName");

    	}

    	/**
    	 * Alternates int and string three times, in the order the DataReader constructor reads
    	 * them.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeInt(tariffId);
    		out.writeString(name);
    		out.writeInt(startingRateId);
    		out.writeString(startingRateName);
    		out.writeInt(rideRateId);
    		out.writeString(rideRateName);

    	}
    }

    // Full driver profile: identity, photo, contacts, company and bank details, rating and
    // languages. The JSON form is lenient, and the stream form is a fixed sequence that must match
    // writeTo.
    public static class ApiDriverProfile extends ApiBase.ApiParcelable {

    	public static final ResultCreator CREATOR = new ApiDriverProfileCreator();
    	public static final String TAG = ApiCommon.ApiDriverProfile.class.getSimpleName();

    	public final int driverId;
    	public final Bitmap driverPhoto;
    	public final String driverFirstName;
    	public final String driverLastName;

    	/**
    	 * Private, unlike the neighbouring fields; it is still read, written and streamed like
    	 * them.
    	 */
    	private final String driverNick;
    	public final String concession;
    	public final String license;
    	public final String evidence;

    	public final String phoneNumber;
    	public final String phoneNumberAgent;
    	public final String email;
    	public final String emailContractTransportation;

    	public final String contactAddressStreet;
    	public final String contactAddressStreetNumber;
    	public final String contactAddressTown;
    	public final String contactAddressZip;

    	public final String companyName;
    	public final String companyRegistrationNumber;
    	public final String taxId;
    	public final boolean vatRegistered;
    	public final String emailInvoice;

    	/**
    	 * Account number parts are held as ints, so any leading zeros in the source value are not
    	 * kept.
    	 */
    	public final int accountNumberPrefix;
    	public final int accountNumber;
    	public final int accountNumberBank;
    	public final String invoiceAddressStreet;
    	public final String invoiceAddressStreetNumber;
    	public final String invoiceAddressTown;
    	public final String invoiceAddressZip;
    	public final int rating;

    	/**
    	 * Raw ImmutableList holding the language strings; writeTo casts each element back to
    	 * String.
    	 */
    	public final ImmutableList languages;
    	public final boolean driverProfileCompleted;

    	/**
    	 * Every read must line up with writeTo. Languages follow as a count and then that many
    	 * strings.
    	 */
    	public ApiDriverProfile(DataReader in) {

    		// Read order, which must match writeTo: the driver id and photo come first, then the
    		// identity, contact and company blocks, then bank and invoice data, rating, the
    		// language list, and finally the completed flag.
    		driverId = in.readInt();
    		driverPhoto = in.readBitmap();
    		driverFirstName = in.readString();
    		driverLastName = in.readString();
    		driverNick = in.readString();
    		concession = in.readString();
    		license = in.readString();
    		evidence = in.readString();

    		phoneNumber = in.readString();
    		phoneNumberAgent = in.readString();
    		email = in.readString();
    		emailContractTransportation = in.readString();
    		contactAddressStreet = in.readString();
    		contactAddressStreetNumber = in.readString();
    		contactAddressTown = in.readString();
    		contactAddressZip = in.readString();

    		companyName = in.readString();
    		companyRegistrationNumber = in.readString();
    		taxId = in.readString();
    		vatRegistered = in.readBoolean();
    		emailInvoice = in.readString();
    		accountNumberPrefix = in.readInt();
    		accountNumber = in.readInt();
    		accountNumberBank = in.readInt();
    		invoiceAddressStreet = in.readString();
    		invoiceAddressStreetNumber = in.readString();
    		invoiceAddressTown = in.readString();
    		invoiceAddressZip = in.readString();
    		rating = in.readInt();

    		final ImmutableList.Builder<String> languages = new ImmutableList.Builder<String>();
    		// A count of 0 gives an empty list; each of the following strings is consumed from the
    		// stream in turn.
    		final int languagesCount = in.readInt();
    		for (int i = 0; i < languagesCount; i++) {
    			languages.add(in.readString());
    		}
    		this.languages = languages.build();

    		driverProfileCompleted = in.readBoolean();
    	}

    	/**
    	 * Most keys are optional: optString gives "" and optInt and optBoolean give 0 and false
    	 * when a key is absent. Only "driverPhoto" and the "language" array are required and throw
    	 * JSONException when missing.
    	 */
    	public ApiDriverProfile(JSONObject json) throws JSONException {

    		driverId = json.optInt("driverId");

    		// An empty photo string decodes to no bytes, and decodeByteArray then yields a null
    		// bitmap instead of throwing.
    		final byte[] driverPhotoData = Base64.decode(json.getString("driverPhoto"), Base64.DEFAULT);
    		driverPhoto = BitmapFactory.decodeByteArray(driverPhotoData, 0, driverPhotoData.length);

    		driverFirstName = json.optString("driverFirstName");
    		driverLastName = json.optString("driverLastName");
    		driverNick = json.optString("driverNick");
    		concession = json.optString("concession");
    		license = json.optString("license");
    		evidence = json.optString("evidence");

    		phoneNumber = json.optString("phoneNumber");
    		phoneNumberAgent = json.optString("phoneNumberAgent");
    		email = json.optString("email");
    		emailContractTransportation = json.optString("emailContractTransportation");

    		contactAddressStreet = json.optString("contactAddressStreet");
    		contactAddressStreetNumber = json.optString("contactAddressStreetNumber");
    		contactAddressTown = json.optString("contactAddressTown");
    		// The JSON key uses the upper-case "ZIP" spelling, as does the invoice address key
    		// below.
    		contactAddressZip = json.optString("contactAddressZIP");

    		companyName = json.optString("companyName");
    		// The company registration number, tax id and VAT flag are read from the keys "ICO",
    		// "DIC" and "DPH".
    		companyRegistrationNumber = json.optString("ICO");
    		taxId = json.optString("DIC");
    		vatRegistered = json.optBoolean("DPH");
    		emailInvoice = json.optString("emailInvoice");

    		accountNumberPrefix = json.optInt("accountNumberPrefix");
    		accountNumber = json.optInt("accountNumber");
    		accountNumberBank = json.optInt("accountNumberBank");

    		invoiceAddressStreet = json.optString("invoiceAddressStreet");
    		invoiceAddressStreetNumber = json.optString("invoiceAddressStreetNumber");
    		invoiceAddressTown = json.optString("invoiceAddressTown");
    		invoiceAddressZip = json.optString("invoiceAddressZIP");
    		rating = json.optInt("rating");

    		final ImmutableList.Builder<String> languages = new ImmutableList.Builder<String>();
    		// Each array entry is taken through optString, so a non-string entry is turned into
    		// text instead of failing the parse.
    		final JSONArray languagesArray = json.getJSONArray("language");
    		for (int i = 0; i < languagesArray.length(); i++) {
    			languages.add(languagesArray.optString(i));
    		}
    		this.languages = languages.build();

    		driverProfileCompleted = json.optBoolean("driverProfileCompleted");
    	}

    	/**
    	 * Writes every field in the order the DataReader constructor reads it. The bitmap receives
    	 * the flags, and the language list goes out as its count followed by each string.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeInt(driverId);
    		out.writeBitmap(driverPhoto, flags);
    		out.writeString(driverFirstName);
    		out.writeString(driverLastName);
    		out.writeString(driverNick);
    		out.writeString(concession);
    		out.writeString(license);
    		out.writeString(evidence);

    		out.writeString(phoneNumber);
    		out.writeString(phoneNumberAgent);
    		out.writeString(email);
    		out.writeString(emailContractTransportation);
    		out.writeString(contactAddressStreet);
    		out.writeString(contactAddressStreetNumber);
    		out.writeString(contactAddressTown);
    		out.writeString(contactAddressZip);

    		out.writeString(companyName);
    		out.writeString(companyRegistrationNumber);
    		out.writeString(taxId);
    		out.writeBoolean(vatRegistered);
    		out.writeString(emailInvoice);
    		out.writeInt(accountNumberPrefix);
    		out.writeInt(accountNumber);
    		out.writeInt(accountNumberBank);
    		out.writeString(invoiceAddressStreet);
    		out.writeString(invoiceAddressStreetNumber);
    		out.writeString(invoiceAddressTown);
    		out.writeString(invoiceAddressZip);
    		out.writeInt(rating);

    		// The count written here is what sizes the reader's loop; writing a different number
    		// of strings than the count would misalign every later field, including
    		// driverProfileCompleted.
    		final int languagesCount = languages.size();
    		out.writeInt(languagesCount);
    		for (int i = 0; i < languagesCount; i++) {
    			out.writeString((String) languages.get(i));
    		}

    		out.writeBoolean(driverProfileCompleted);

    	}

    }

    // Driver order preferences: three flags and an order radius, which is an integer taken
    // unchanged from the input.
    public static class ApiDriverSetting extends ApiBase.ApiParcelable {

    	public static final ResultCreator CREATOR = new ApiDriverSettingCreator();

    	public final boolean limitPrice;
    	public final boolean guaranteedPrice;
    	public final boolean laterOrder;
    	public final int radiusOrder;

    	/**
    	 * Three booleans, then the radius, in writeTo order.
    	 */
    	public ApiDriverSetting(DataReader in) {

    		limitPrice = in.readBoolean();
    		guaranteedPrice = in.readBoolean();
    		laterOrder = in.readBoolean();
    		radiusOrder = in.readInt();

    	}

    	/**
    	 * The three flags default to false when absent, but radiusOrder is required and throws
    	 * JSONException if missing.
    	 */
    	public ApiDriverSetting(JSONObject json) throws JSONException {

    		limitPrice = json.optBoolean("limitPrice");
    		guaranteedPrice = json.optBoolean("guaranteedPrice");
    		laterOrder = json.optBoolean("laterOrder");
    		radiusOrder = json.getInt("radiusOrder");

    	}

    	/**
    	 * Three booleans then one int, matching the DataReader constructor.
    	 */
    	@Override
    	public final void writeTo(DataWriter out, int flags) {

    		out.writeBoolean(limitPrice);
    		out.writeBoolean(guaranteedPrice);
    		out.writeBoolean(laterOrder);
    		out.writeInt(radiusOrder);

    	}

    }

    // The car and the services a driver offers during a shift, plus the shift status. Every
    // constructor rejects NOT_IN_SHIFT, so an instance always has an in-shift status.
    public static class ApiDriverShift extends ApiBase.ApiParcelable
    {
    	public static final String BUNDLE_KEY = ApiCommon.ApiDriverShift.class.getName() + ".BUNDLE_KEY";
    	/**
    	 * Typed factory for rebuilding shifts from a stream.
    	 */
    	public static final ResultCreator<ApiCommon.ApiDriverShift> CREATOR = new ApiDriverShiftCreator();
    	public final ImmutableList<ApiCommon.ApiServices> services;

    	/**
    	 * Never NOT_IN_SHIFT: all three constructors throw IllegalArgumentException for that
    	 * value, and withStatus goes through a constructor.
    	 */
    	public final DriverStatus status;

    	/**
    	 * ID auta
    	 */
    	private final int carId;

    	/**
    	 * The status check runs before any field is set, so a rejected call builds nothing; the
    	 * services list is kept as passed.
    	 */
    	public ApiDriverShift(int carId, ImmutableList<ApiCommon.ApiServices> services, DriverStatus status) {
    		super();
    		if (status == DriverStatus.NOT_IN_SHIFT) {
    			throw new IllegalArgumentException();
    		}
    		this.carId = carId;
    		this.services = services;
    		this.status = status;
    	}

    	/**
    	 * Reads the layout written by writeTo: carId, a service count followed by that many
    	 * services, then the status code. writeList must produce the count-then-elements form read
    	 * here.
    	 */
    	public ApiDriverShift(DataReader in) {
    		carId = in.readInt();

    		// Services
    		ImmutableList.Builder<ApiCommon.ApiServices> services = new ImmutableList.Builder<ApiCommon.ApiServices>();
    		// The count read here must equal the number of service blocks writeList wrote; each
    		// ApiServices consumes three ints.
    		final int servicesSize = in.readInt();
    		for (int i = 0; i < servicesSize; i++) {
    			services.add(new ApiCommon.ApiServices(in));
    		}
    		this.services = services.build();

    		// The status is stored as its code and turned back into an enum through the registry.
    		status = (DriverStatus) DriverStatus.registry.findByCode(in.readInt());
    		// The check runs after the whole layout has been read, so a rejected status still
    		// leaves the stream positioned past this object.
    		if (status == DriverStatus.NOT_IN_SHIFT) {
    			throw new IllegalArgumentException();
    		}
    	}

    	/**
    	 * carId and the "services" array are required; each array entry is parsed by the
    	 * ApiServices JSON constructor.
    	 */
    	public ApiDriverShift(JSONObject root) throws JSONException {
    		carId = root.getInt("carId");

    		ImmutableList.Builder<ApiCommon.ApiServices> services = new ImmutableList.Builder<ApiCommon.ApiServices>();
    		JSONArray jServices = root.getJSONArray("services");
    		for (int i = 0; i < jServices.length(); i++) {
    			services.add(new ApiCommon.ApiServices(jServices.getJSONObject(i)));
    		}
    		this.services = services.build();

    		// A missing "status" falls back to DriverStatus.defaultStatus, which still passes
    		// through the NOT_IN_SHIFT check below.
    		status = (DriverStatus) DriverStatus.registry.findByCode(root.optInt("status", DriverStatus.defaultStatus.code));
    		if (status == DriverStatus.NOT_IN_SHIFT) {
    			throw new IllegalArgumentException();
    		}
    	}

    	/**
    	 * Returns a new shift that shares this one's carId and immutable services list. It throws
    	 * IllegalArgumentException when newStatus is NOT_IN_SHIFT, because it calls the checked
    	 * constructor.
    	 */
    	public final ApiCommon.ApiDriverShift withStatus(DriverStatus newStatus) {
    		return new ApiDriverShift(carId, services, newStatus);
    	}

    	/**
    	 * Adds carId and a services array to the given object and returns that same object, not a
    	 * copy. Status is not written. Each service uses "serviceId", "tariffRideId" and
    	 * "tariffStartId", the keys that the ApiServices JSON constructor reads.
    	 */
    	public final JSONObject toJson(JSONObject root) {
    		JSONObject me = root;
    		try {
    			me.put("carId", carId);

    			JSONArray jServices = new JSONArray();
    			for (ApiCommon.ApiServices service: services) {
    				JSONObject jsonService = new JSONObject();
    				jsonService.put("serviceId", service.service.id);
    				jsonService.put("tariffRideId", service.tariffRideId);
    				jsonService.put("tariffStartId", service.tariffStartId);
    				jServices.put(jsonService);
    			}
    			me.put("services", jServices);
    		} catch (JSONException e) {
    			// put only fails here on a null key or a non-finite number, and none occur, so the
    			// exception is wrapped in an unchecked one.
    			throw new RuntimeException(e);
    		}
    		return me;
    	}

    	/**
    	 * Writes carId, then the services through the inherited writeList, then the status code;
    	 * the DataReader constructor reads the same three parts in this order.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags) {
    		dest.writeInt(carId);

    		writeList(dest, flags, services);

    		dest.writeInt(status.code);
    	}

    	/**
    	 * Two shifts are equal when carId matches, the service lists match element by element, and
    	 * the status enum values are identical.
    	 */
    	@Override
    	public boolean equals(Object o) {
    		if (this == o) { return true; } // shortcut
    		if (!(o instanceof ApiCommon.ApiDriverShift)) { return false; }

    		final ApiCommon.ApiDriverShift that = (ApiCommon.ApiDriverShift) o;
    		return carId == that.carId
    			&& servicesEqual(this.services, that.services)
    			&& this.status == that.status;
    	}

    	/**
    	 * Porovná seznamy prvek po prvku, null prvky i null seznamy jsou povoleny.
    	 */
    	private static boolean servicesEqual(List<?> first, List<?> second) {
    		// Identical references, including two nulls, count as equal.
    		if (first == second) { return true; }
    		if (first == null || second == null) { return false; }
    		if (first.size() != second.size()) { return false; }
    		for (int i = 0; i < first.size(); i++) {
    			if (first.get(i) == null) {
    				if (second.get(i) != null) { return false; }
    			} else if (!first.get(i).equals(second.get(i))) {
    				return false;
    			}
    		}
    		return true;
    	}

    	@Override
    	public int hashCode() {
    		// Combines the same three values that equals compares. Example with carId 1, no
    		// services and status code c: (527 + 1) * 31 = 16368, servicesHash stays 17, and the
    		// result is 31 * (16368 + 17) + c = 507935 + c.
    		int hash = (527 + carId) * 31;
    		int servicesHash = 17;
    		if (services != null) {
    			for (int i = 0; i < services.size(); i++) {
    				// A null element adds 0, matching servicesEqual's rule that null equals only
    				// null.
    				servicesHash = 31 * servicesHash + (services.get(i) == null ? 0 : services.get(i).hashCode());
    			}
    		}
    		hash = 31 * (hash + servicesHash) + status.code;
    		return hash;
    	}

    }

    /**
     * Driver details read from JSON or a parcel. writeTo and the DataReader constructor must
     * keep the same field order, with location last.
     */
    public static class ApiDriverTA extends ApiBase.ApiParcelable implements ApiInfo
    {
    	/**
    	 * Formed from the class's binary name plus ".BUNDLE_KEY".
    	 */
    	public static final String BUNDLE_KEY = ApiCommon.ApiDriverTA.class.getName() + ".BUNDLE_KEY";
    	public static final ResultCreator<ApiCommon.ApiDriverTA> CREATOR = new ApiDriverTACreator();
    	public final String firstName;

    	public final String lastName;
    	public final int driverId;

    	public final String nick;

    	public final Bitmap photo;

    	public final Bitmap carPhoto;

    	public final String phoneNumber;

    	/**
    	 * Taken from the "latitude" and "longitude" keys of the same JSON object, not from a
    	 * nested object, and written last in the stream form.
    	 */
    	public final ApiBaseCommon.ApiGeoPoint location;

    	/**
    	 * Field order must match writeTo: id, three strings, two bitmaps, phone, then the nested
    	 * location block.
    	 */
    	public ApiDriverTA(DataReader in) {
    		driverId = in.readInt();
    		firstName = in.readString();
    		lastName = in.readString();
    		nick = in.readString();
    		photo = in.readBitmap();
    		carPhoto = in.readBitmap();
    		phoneNumber = in.readString();
    		location = new ApiBaseCommon.ApiGeoPoint(in);
    	}

    	/**
    	 * Every key is required. Both photos arrive as Base64 text and decode to null bitmaps when
    	 * they are empty or not images.
    	 */
    	public ApiDriverTA(JSONObject root) throws JSONException {
    		driverId = root.getInt("driverId");
    		firstName = root.getString("driverFirstName");
    		lastName = root.getString("driverLastName");
    		nick = root.getString("driverNick");
    		byte[] photoBytes = Base64.decode(root.getString("driverPhoto"), Base64.DEFAULT);
    		photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
    		byte[] carPhotoBytes = Base64.decode(root.getString("carPhoto"), Base64.DEFAULT);
    		carPhoto = BitmapFactory.decodeByteArray(carPhotoBytes, 0, carPhotoBytes.length);
    		phoneNumber = root.getString("phoneNumber");
    		location = ApiBaseCommon.ApiGeoPoint.fromJson(root, "latitude", "longitude", false);
    	}

    	/**
    	 * ApiInfo accessor; ApiRecipient(ApiInfo) reads it to address a message to this driver.
    	 */
    	@Override
    	public final int getDriverId() {
    		return driverId;
    	}

    	/**
    	 * The location block must come last, because the DataReader constructor reads it after the
    	 * phone number.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags) {
    		dest.writeInt(driverId);
    		dest.writeString(firstName);
    		dest.writeString(lastName);
    		dest.writeString(nick);
    		dest.writeBitmap(photo, flags);
    		dest.writeBitmap(carPhoto, flags);
    		dest.writeString(phoneNumber);
    		location.writeTo(dest, flags);
    	}

    	/**
    	 * ApiInfo accessor used for the recipient's nickname.
    	 */
    	@Override
    	public final String getNick() {
    		return nick;
    	}

    	/**
    	 * ApiInfo accessor used for the recipient's phone number.
    	 */
    	@Override
    	public final String getPhoneNumber() {
    		return phoneNumber;
    	}

    }

    // A named zone with a time window. It is parsed from JSON seconds and streamed as epoch
    // milliseconds.
    public static class ApiDriverZone extends ApiBase.ApiParcelable
    {
    	public static final ResultCreator<ApiCommon.ApiDriverZone> CREATOR = new ApiDriverZoneCreator();

    	/**
    	 * ID zóny
    	 */
    	private final int zoneId;
    	public final String name;
    	private final DateTime from;
    	public final DateTime to;

    	/**
    	 * Reads id, name, then the two times as epoch milliseconds, which is the layout writeTo
    	 * produces.
    	 */
    	public ApiDriverZone(DataReader in) {
    		zoneId = in.readInt();
    		name = in.readString();
    		from = new DateTime(in.readLong());
    		to = new DateTime(in.readLong());
    	}

    	/**
    	 * All four keys are required; getInt, getString and getLong throw JSONException when any
    	 * is absent.
    	 */
    	public ApiDriverZone(JSONObject root) throws JSONException {
    		zoneId = root.getInt("zoneId");
    		name = root.getString("name");
    		// JSON carries the times as numbers converted by TimeUtils.fromEpochSeconds, while the
    		// parcel stores DateTime.a directly, so the two number formats must not be mixed.
    		from = TimeUtils.fromEpochSeconds(root.getLong("from"));
    		to = TimeUtils.fromEpochSeconds(root.getLong("to"));
    	}

    	/**
    	 * Times go out as getMillis values, the unit the DataReader constructor passes to new
    	 * DateTime.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags) {
    		dest.writeInt(zoneId);
    		dest.writeString(name);
    		dest.writeLong(from.getMillis());
    		dest.writeLong(to.getMillis());
    	}
    }

    // A driver saved as a favourite, together with a list position. It implements ApiInfo so it
    // can be turned into a message recipient.
    public static class ApiFavoriteTaxi extends ApiBase.ApiParcelable implements ApiInfo
    {
    	public static final ResultCreator<ApiCommon.ApiFavoriteTaxi> CREATOR = new ApiFavoriteTaxiCreator();
    	public final String firstName;

    	public final String lastName;
    	public final int driverId;

    	public final String nick;

    	public final Bitmap photo;

    	public final Bitmap carPhoto;

    	public final String phoneNumber;

    	/**
    	 * Position of this entry in the favourites, set by whoever creates the entry.
    	 */
    	public final int position;

    	/**
    	 * Same leading layout as ApiDriverTA, but the last value is the position int, not a geo
    	 * point, so the two layouts cannot be read as each other.
    	 */
    	public ApiFavoriteTaxi(DataReader in) {
    		driverId = in.readInt();
    		firstName = in.readString();
    		lastName = in.readString();
    		nick = in.readString();
    		photo = in.readBitmap();
    		carPhoto = in.readBitmap();
    		phoneNumber = in.readString();
    		position = in.readInt();
    	}

    	/**
    	 * Copies the driver's identity, photos and phone and drops its location; the bitmaps are
    	 * shared references, not copies.
    	 */
    	public ApiFavoriteTaxi(ApiCommon.ApiDriverTA taxi, int position) {
    		this.driverId = taxi.driverId;
    		this.firstName = taxi.firstName;
    		this.lastName = taxi.lastName;
    		this.nick = taxi.nick;
    		this.photo = taxi.photo;
    		this.carPhoto = taxi.carPhoto;
    		this.phoneNumber = taxi.phoneNumber;
    		this.position = position;
    	}

    	@Override
    	public final int getDriverId() {
    		return driverId;
    	}

    	/**
    	 * Writes the fields in the order the DataReader constructor reads them, with position
    	 * last.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags) {
    		dest.writeInt(driverId);
    		dest.writeString(firstName);
    		dest.writeString(lastName);
    		dest.writeString(nick);
    		dest.writeBitmap(photo, flags);
    		dest.writeBitmap(carPhoto, flags);
    		dest.writeString(phoneNumber);
    		dest.writeInt(position);
    	}

    	/**
    	 * ApiInfo accessor used by ApiRecipient(ApiInfo).
    	 */
    	@Override
    	public final String getNick() {
    		return nick;
    	}

    	@Override
    	public final String getPhoneNumber() {
    		return phoneNumber;
    	}

    }

    // A zone entry with an id, name and integer type. Its fields are mutable, unlike most types
    // here.
    public static class ApiGetAllZones extends ApiBase.ApiParcelable {
    	public static final ResultCreator<ApiCommon.ApiGetAllZones> CREATOR = new ApiGetAllZonesCreator();

    	public int zoneId;
    	public String name;
    	public int type;

    	/**
    	 * Builds an entry that has only a name; zoneId and type are set to 0.
    	 */
    	public ApiGetAllZones(String name) {
    		this.zoneId = 0;
    		this.name = name;
    		this.type = 0;
    	}

    	/**
    	 * Reads id, then type, then name, an order that differs from the field declarations but
    	 * matches writeTo.
    	 */
    	public ApiGetAllZones(DataReader in) {
    		zoneId = in.readInt();
    		type = in.readInt();
    		name = in.readString();
    	}

    	/**
    	 * zoneId, type and name are all required.
    	 */
    	public ApiGetAllZones(JSONObject root) throws JSONException {
    		zoneId = root.getInt("zoneId");
    		type = root.getInt("type");
    		name = root.getString("name");
    	}

    	/**
    	 * The int, int, string order must stay in step with the DataReader constructor.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags) {
    		dest.writeInt(zoneId);
    		dest.writeInt(type);
    		dest.writeString(name);
    	}
    }

    public static class ApiMessage extends ApiBase.ApiParcelable
    {

    	public static final ResultCreator<ApiCommon.ApiMessage> CREATOR = new ApiMessageCreator();

    	/**
    	 * Getter the type
    	 */
    	public final OpponentType type;
    	/**
    	 * Getter ID of message
    	 */
    	public final int messageId;
    	/**
    	 * Getter Ride number
    	 */
    	public final int orderId;
    	/**
    	 * Getter the name (full name) of message sender
    	 */
    	public final String senderName;
    	/**
    	 * Getter phone number of message sender
    	 */
    	public final String senderPhone;
    	/**
    	 * Getter ID of sender
    	 */
    	public final int senderId;
    	/**
    	 * Getter time stamp of sending message
    	 */
    	public final DateTime sendTime;
    	/**
    	 * Getter content of message
    	 */
    	public final String text;
    	/**
    	 * Both title and date are "" rather than null when built through the field constructor or
    	 * the JSON constructor.
    	 */
    	public final String title;
    	public final String date;

    	/**
    	 * A null title or date is replaced by "", while the other references are kept as given.
    	 */
    	public ApiMessage(int messageId, int orderId, int senderId, String senderPhone, String senderName, OpponentType type, DateTime sendTime, String text, String title, String date) {
    		super();
    		this.messageId = messageId;
    		this.orderId = orderId;
    		this.senderId = senderId;
    		this.senderPhone = senderPhone;
    		this.senderName = senderName;
    		this.type = type;
    		this.sendTime = sendTime;
    		this.text = text;
    		this.title = title == null ? "" : title;
    		this.date = date == null ? "" : date;
    	}

    	/**
    	 * Reads the ten values in the order writeTo writes them; the type is rebuilt from its code
    	 * through OpponentType.fromCode.
    	 */
    	public ApiMessage(DataReader in) {
    		messageId = in.readInt();
    		orderId = in.readInt();
    		senderId = in.readInt();
    		senderPhone = in.readString();
    		senderName = in.readString();
    		type = OpponentType.fromCode(in.readInt());
    		sendTime = new DateTime(in.readLong());
    		text = in.readString();
    		title = in.readString();
    		date = in.readString();
    	}

    	/**
    	 * The type is parsed first because it decides which sender keys are required. context
    	 * supplies the fallback sender name for system-like types.
    	 */
    	public ApiMessage(JSONObject root, Context context) throws JSONException {
    		type = OpponentType.fromCode(root.getInt("type"));
    		messageId = root.getInt("messageId");
    		// isNull is true both for a missing key and for an explicit JSON null, and both give
    		// orderId 0.
    		orderId = root.isNull("orderId") ? 0 : root.getInt("orderId");
    		switch (type) {
    		// NEW messages carry no sender, so senderId is set to 0 without reading the key; every
    		// other type requires "senderId".
    		case NEW:
    			senderId = 0;
    			break;
    		default:
    			senderId = root.getInt("senderId");
    			break;
    		}
    		switch (type) {
    		// For these five types the sender phone defaults to "" and the sender name defaults to
    		// the localized string type.messageRes. All other types require both keys.
    		case NEW:
    		case SYSTEM:
    		case DISPATCHING:
    		case SOS:
    		case SOS_CANCEL:
    			senderPhone = root.optString("senderPhone", "");
    			// The fallback string is resolved through context on every call, even when
    			// "senderName" is present.
    			senderName = root.optString("senderName", context.getString(type.messageRes));
    			break;
    		default:
    			senderPhone = root.getString("senderPhone");
    			senderName = root.getString("senderName");
    			break;
    		}
    		// sendTime is required and given in epoch seconds; text, title and date default to "".
    		sendTime = TimeUtils.fromEpochSeconds(root.getLong("sendTime"));
    		text = root.optString("text", "");
    		title = root.optString("title", "");
    		date = root.optString("date", "");
    	}

    	/**
    	 * Order must match the DataReader constructor; type travels as its code and sendTime as
    	 * DateTime.a.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags) {
    		dest.writeInt(messageId);
    		dest.writeInt(orderId);
    		dest.writeInt(senderId);
    		dest.writeString(senderPhone);
    		dest.writeString(senderName);
    		dest.writeInt(type.getCode());
    		dest.writeLong(sendTime.getMillis());
    		dest.writeString(text);
    		dest.writeString(title);
    		dest.writeString(date);

    	}

    }

    /**
     * Order as seen by the driver app. writeTo and the DataReader constructor must keep exactly
     * the same field order, or every later field is read from the wrong bytes.
     */
    public static class ApiOrderTA extends ApiBase.ApiParcelable {


    	/**
    	 * Fully qualified class name, available to callers as a ready-made string constant.
    	 */
    	public static final String CLASS_NAME = ApiCommon.ApiOrderTA.class.getName();
    	public static final ResultCreator<ApiCommon.ApiOrderTA> CREATOR = new ApiOrderTACreator();

    	/** Objednávkador */
    	public final ApiCommon.ApiPassengerTA passenger;
    	/** Čas poslední aktualizace objednávky. */
    	public final DateTime lastUpdate;
    	/** Čas začátku jízdy, {@code null} pokud není nastaven. */
    	public final DateTime startTime;
    	/** Číslo objednávky */
    	public final int orderId;
    	/** Zdrojový systém */
    	public final int source;
    	/**
    	 * Požadovaná služba
    	 */
    	public final ServiceType service;
    	/** Garantovaná cena */
    	public final int guaranteedPrice;
    	/**
    	 * Aktuální stav objednávky.
    	 */
    	public final RideState state;
    	/**
    	 * Důvod zrušení
    	 */
    	public final String stornoReasonPA;
    	/** Odkud. */
    	public final ApiBaseCommon.ApiPlace startAddress;

    	/** Kam. */
    	public final ApiBaseCommon.ApiPlace exitAddress;
    	/** Orientační cena */
    	public final int price;
    	/** Cena za přijezd */
    	public final int pricePickUp;
    	/**
    	 * Ceník orientační ceny
    	 */
    	public final PriceType type;
    	/** Orientační délka cesty */
    	public final int estimateLengthRide;
    	/**
    	 * Integer amount read from "castBackPrice"; it defaults to 0 when absent.
    	 */
    	public final int castBackPrice;
    	public final boolean payCorporate;
    	/** Orientační délka přijezdu */
    	public final int estimateLengthPickUp;
    	/** Orietační čas cesty */
    	private final int estimateTimeRide;
    	/** Orientační čas přijezdu */
    	public final int estimateTimePickUp;
    	/** Limit */
    	public final int limit;
    	/**
    	 * Read from "corporate" with a default of false; it is separate from payCorporate.
    	 */
    	public final boolean corporate;
    	public final int rideRateId;
    	public final int startRateId;
    	/**
    	 * Never null from JSON: an absent key and an explicit JSON null both become "".
    	 */
    	public final String toolTipString;
    	/** Bonusové body */
    	private final int payBonusCredit;

    	/**
    	 * Start address is always present; exit address, start time and passenger each follow a
    	 * boolean presence flag. The enum values come back through lookups on their codes, and
    	 * lastUpdate is raw epoch milliseconds.
    	 */
    	public ApiOrderTA(DataReader in) {
    		orderId = in.readInt();
    		source = in.readInt();
    		service = (ServiceType) ServiceType.LOOKUP.findByCode(in.readInt());
    		state = (RideState) RideState.LOOKUP.findByCode(in.readInt());
    		startAddress = new ApiBaseCommon.ApiPlace(in);
    		exitAddress = in.readBoolean() ? new ApiBaseCommon.ApiPlace(in) : null;
    		// When the flag is false no long follows, so startTime stays null and the next int is
    		// estimateTimeRide.
    		startTime = in.readBoolean() ? new DateTime(in.readLong()) : null;
    		estimateTimeRide = in.readInt();
    		estimateLengthRide = in.readInt();
    		estimateLengthPickUp = in.readInt();
    		estimateTimePickUp = in.readInt();
    		price = in.readInt();
    		pricePickUp = in.readInt();
    		passenger = in.readBoolean() ? new ApiCommon.ApiPassengerTA(in) : null;
    		limit = in.readInt();
    		corporate = in.readBoolean();
    		lastUpdate = new DateTime(in.readLong());
    		toolTipString = in.readString();
    		startRateId = in.readInt();
    		rideRateId = in.readInt();
    		stornoReasonPA = in.readString();
    		guaranteedPrice = in.readInt();
    		// The price type travels as its code and is resolved through PriceType.registry.
    		type = (PriceType) PriceType.registry.findByCode(in.readInt());
    		castBackPrice = in.readInt();
    		payCorporate = in.readBoolean();
    		payBonusCredit = in.readInt();
    	}

    	/**
    	 * Required keys: orderId, source, service, state, startTime, lastUpdate and type.
    	 * Estimates, prices and limit default to -1 when absent, rate ids and most other amounts
    	 * default to 0, and the flags default to false.
    	 */
    	public ApiOrderTA(JSONObject root) throws JSONException {
    		orderId = root.getInt("orderId");
    		source = root.getInt("source");
    		service = (ServiceType) ServiceType.LOOKUP.findByCode(root.getInt("service"));
    		state = (RideState) RideState.LOOKUP.findByCode(root.getInt("state"));
    		// The start place is built with the false flag and the exit place with true; the exit
    		// address is the one this class treats as possibly null.
    		startAddress = ApiBaseCommon.ApiPlace.fromJson(root, "startAddress", "startLatitude", "startLongitude", false);
    		exitAddress = ApiBaseCommon.ApiPlace.fromJson(root, "exitAddress", "exitLatitude", "exitLongitude", true);
    		// A startTime of 0 means no start time and gives null; the key itself must still be
    		// present.
    		startTime = root.getLong("startTime") == 0 ? null : TimeUtils.fromEpochSeconds(root.getLong("startTime"));
    		// -1 stands for "not supplied", which stays distinct from a real 0 estimate or price.
    		estimateTimeRide = root.optInt("estimateTimeRide", -1);
    		estimateLengthRide = root.optInt("estimateLengthRide", -1);
    		estimateLengthPickUp = root.optInt("estimateLengthPickUp", -1);
    		estimateTimePickUp = root.optInt("estimateTimePickUp", -1);
    		price = root.optInt("price", -1);
    		pricePickUp = root.optInt("pricePickUp", -1);
    		// No passenger (missing key or JSON null) leaves passenger null; otherwise the nested
    		// object must parse fully.
    		passenger = !root.isNull("passenger") ? new ApiCommon.ApiPassengerTA(root.getJSONObject("passenger")) : null;
    		limit = root.optInt("limit", -1);
    		corporate = root.optBoolean("corporate", false);
    		lastUpdate = TimeUtils.fromEpochSeconds(root.getLong("lastUpdate"));
    		toolTipString = root.isNull("toolTipString") ? "" : root.optString("toolTipString", "");
    		startRateId = root.optInt("startRateId", 0);
    		rideRateId = root.optInt("rideRateId", 0);
    		stornoReasonPA = root.optString("stornoReasonPA", "");
    		guaranteedPrice = root.optInt("guaranteedPrice");
    		// type is required, unlike most other trailing fields.
    		type = (PriceType) PriceType.registry.findByCode(root.getInt("type"));
    		castBackPrice = root.optInt("castBackPrice", 0);
    		payCorporate = root.optBoolean("payCorporate", false);
    		payBonusCredit = root.optInt("payBonusCredit", 0);
    	}

    	/**
    	 * Picks the start address when index 9 of the state's allowedActions is set, and the exit
    	 * address otherwise, which can be null.
    	 */
    	public final ApiBaseCommon.ApiPlace getActivePlace() {
    		return state.allowedActions[9] ? startAddress : exitAddress;
    	}

    	/**
    	 * Uses the same flag as getActivePlace: when it is clear the start address is returned,
    	 * and when it is set the given place is returned unchanged.
    	 */
    	public final ApiBaseCommon.ApiPlace resolvePlace(ApiBaseCommon.ApiPlace place) {
    		return !state.allowedActions[9] ? startAddress : place;
    	}

    	/**
    	 * Mirrors the DataReader constructor field by field. Each optional value is written after
    	 * the presence flag that writeBoolean returns, so a null value writes only false.
    	 */
    	@Override
    	public final void writeTo(DataWriter dest, int flags)
    	{
    		dest.writeInt(orderId);
    		dest.writeInt(source);
    		// service.id and state.id are read back through findByCode on each LOOKUP, so the id
    		// written must be the code the lookup matches.
    		dest.writeInt(service.id);
    		dest.writeInt(state.id);
    		startAddress.writeTo(dest, flags);
    		if (dest.writeBoolean(exitAddress != null)) {
    			exitAddress.writeTo(dest, flags);
    		}
    		if (dest.writeBoolean(startTime != null)) {
    			dest.writeLong(startTime.getMillis());
    		}
    		dest.writeInt(estimateTimeRide);
    		dest.writeInt(estimateLengthRide);
    		dest.writeInt(estimateLengthPickUp);
    		dest.writeInt(estimateTimePickUp);
    		dest.writeInt(price);
    		dest.writeInt(pricePickUp);
    		if (dest.writeBoolean(passenger != null)) {
    			passenger.writeTo(dest, flags);
    		}
    		dest.writeInt(limit);
    		dest.writeBoolean(corporate);
    		// lastUpdate must be non-null here; the JSON constructor always sets it from the
    		// required key.
    		dest.writeLong(lastUpdate.getMillis());
    		dest.writeString(toolTipString);
    		dest.writeInt(startRateId);
    		dest.writeInt(rideRateId);
    		dest.writeString(stornoReasonPA);
    		dest.writeInt(guaranteedPrice);
    		dest.writeInt(type.code);
    		dest.writeInt(castBackPrice);
    		dest.writeBoolean(payCorporate);
    		dest.writeInt(payBonusCredit);
    	}

    	/**
    	 * Vrací {@code true}, pokud je objednávka stejná jako předaný parametr. Čas poslední aktualizace se neporovnává.
    	 */
    	public final boolean isSameAs(ApiCommon.ApiOrderTA o) {
    		// o must not be null unless it is this same instance, because its fields are read
    		// directly.
    		return this == o || (orderId == o.orderId
    				&& source == o.source
    				&& service == o.service
    				&& state == o.state
    				&& ObjectUtils.nullSafeEquals(startAddress, o.startAddress)
    				&& ObjectUtils.nullSafeEquals(exitAddress, o.exitAddress)
    				&& ObjectUtils.nullSafeEquals(startTime, o.startTime)
    				&& estimateTimeRide == o.estimateTimeRide
    				&& estimateLengthRide == o.estimateLengthRide
    				&& estimateLengthPickUp == o.estimateLengthPickUp
    				&& estimateTimePickUp == o.estimateTimePickUp
    				&& price == o.price
    				&& pricePickUp == o.pricePickUp
    				&& ObjectUtils.nullSafeEquals(passenger, o.passenger)
    				&& limit == o.limit
    				&& corporate == o.corporate
    				&& ObjectUtils.nullSafeEquals(toolTipString, o.toolTipString)
    				&& startRateId == o.startRateId
    				&& rideRateId == o.rideRateId
    				&& ObjectUtils.nullSafeEquals(stornoReasonPA, o.stornoReasonPA)
    				&& guaranteedPrice == o.guaranteedPrice
    				&& type == o.type
    				&& castBackPrice == o.castBackPrice
    				&& payCorporate == o.payCorporate
    				&& payBonusCredit == o.payBonusCredit);
    	}

    	/**
    	 * Two orders are equal only if lastUpdate has the same millisecond value and isSameAs
    	 * holds, so a newer copy of the same order is not equal.
    	 */
    	@Override
    	public boolean equals(Object o) {
    		boolean result = false;
    		if (this == o) {
    			result = true;
    		} else if (o instanceof ApiCommon.ApiOrderTA) {
    			final ApiCommon.ApiOrderTA that = (ApiCommon.ApiOrderTA) o;
    			result = this.lastUpdate.getMillis() == that.lastUpdate.getMillis() && isSameAs(that);
    		}
    		return result;
    	}

    	@Override
    	public int hashCode() {
    		// Mixes orderId with the low 32 bits of lastUpdate, both of which equals requires to
    		// match. Example: orderId 5 and lastUpdate 1000 ms give (527 + 5) * 31 + 1000 = 17492.
    		return (527 + orderId) * 31 + (int) lastUpdate.getMillis();
    	}

    }

    // A completed or running ride with its route (directionsResult), times, price, length,
    // duration, waiting, passenger and rating. The JSON constructor rebuilds the route from places
    // and an encoded polyline.
    public static class ApiOrderTA2 extends ApiBase.ApiParcelable {
       /**
        * Class binary name plus ".BUNDLE_KEY".
        */
       public static final String bundleKey = ApiCommon.ApiOrderTA2.class.getName() + ".BUNDLE_KEY";
       public static final ResultCreator CREATOR = new ApiOrderTA2Creator();
       public final ApiBaseResults.ApiGetDirectionsResult directionsResult;
       public final int waiting;
       public final DateTime startTime;
       public final ApiCommon.ApiPassengerTA passenger;
       public final RideState state;
       private final boolean corporate;
       public final String ratingMessage;
       private final DateTime exitTime;
       private final boolean payCorporate;
       public final int price;
       public final int length;
       private final int limitPrice;
       public final ServiceType service;
       public final int rating;
       public final int time;
       public final int orderId;

       /**
        * Reads in writeTo order: id, service and state codes, the route block, start and exit
        * times each after a presence flag, four ints, an optional passenger, limit, corporate
        * flag, rating, rating message and payCorporate.
        */
       public ApiOrderTA2(DataReader in) {
          this.orderId = in.readInt();
          this.service = (ServiceType)ServiceType.LOOKUP.findByCode(in.readInt());
          this.state = (RideState)RideState.LOOKUP.findByCode(in.readInt());
          this.directionsResult = new ApiBaseResults.ApiGetDirectionsResult(in);
          // One local is reused for both optional times; each value is copied into its field
          // before the next read overwrites it.
          DateTime timePoint;
          if (in.readBoolean()) {
             timePoint = new DateTime(in.readLong());
          } else {
             timePoint = null;
          }

          this.startTime = timePoint;
          if (in.readBoolean()) {
             timePoint = new DateTime(in.readLong());
          } else {
             timePoint = null;
          }

          this.exitTime = timePoint;
          this.price = in.readInt();
          this.length = in.readInt();
          this.time = in.readInt();
          this.waiting = in.readInt();
          ApiCommon.ApiPassengerTA passengerTA;
          if (in.readBoolean()) {
             passengerTA = new ApiCommon.ApiPassengerTA(in);
          } else {
             passengerTA = null;
          }

          this.passenger = passengerTA;
          this.limitPrice = in.readInt();
          this.corporate = in.readBoolean();
          this.rating = in.readInt();
          this.ratingMessage = in.readString();
          this.payCorporate = in.readBoolean();
       }

       /**
        * Times are kept only when their value is greater than 0. A missing key, 0 or a negative
        * number all give null, unlike ApiOrderTA where startTime is required.
        */
       public ApiOrderTA2(JSONObject json, Context context) throws JSONException {
          this.orderId = json.getInt("orderId");
          this.service = (ServiceType)ServiceType.LOOKUP.findByCode(json.getInt("service"));
          this.state = (RideState)RideState.LOOKUP.findByCode(json.getInt("state"));
          DateTime timePoint;
          if (json.optLong("startTime", 0L) > 0L) {
             timePoint = TimeUtils.fromEpochSeconds(json.getLong("startTime"));
          } else {
             timePoint = null;
          }

          this.startTime = timePoint;
          if (json.optLong("exitTime", 0L) > 0L) {
             timePoint = TimeUtils.fromEpochSeconds(json.getLong("exitTime"));
          } else {
             timePoint = null;
          }

          this.exitTime = timePoint;
          // price, length, time, waiting and limitPrice are required; corporate, rating and
          // ratingMessage fall back to false, 0 and "".
          this.price = json.getInt("price");
          this.length = json.getInt("length");
          this.time = json.getInt("time");
          this.waiting = json.getInt("waiting");
          ApiCommon.ApiPassengerTA passengerTA;
          if (!json.isNull("passenger")) {
             passengerTA = new ApiCommon.ApiPassengerTA(json.getJSONObject("passenger"));
          } else {
             passengerTA = null;
          }

          this.passenger = passengerTA;
          this.limitPrice = json.getInt("limitPrice");
          this.corporate = json.optBoolean("corporate", false);
          this.rating = json.optInt("rating");
          this.ratingMessage = json.optString("ratingMessage", "");
          // The exit place decides the route shape below: without it only a start-only result is
          // built.
          ApiBaseCommon.ApiPlace startPlace = ApiBaseCommon.ApiPlace.fromJson(json, "startAddress", "startLatitude", "startLongitude", false);
          ApiBaseCommon.ApiPlace exitPlace = ApiBaseCommon.ApiPlace.fromJson(json, "exitAddress", "exitLatitude", "exitLongitude", true);
          ApiBaseResults.ApiGetDirectionsResult result;
          if (exitPlace != null) {
             List points;
             // An absent or null "direction" gives an empty point list; otherwise
             // TaxiUtils.decodePolyline turns the string into points.
             if (json.isNull("direction")) {
                points = ImmutableList.of();
             } else {
                points = TaxiUtils.decodePolyline(json.getString("direction"));
             }

             // "time" is given in minutes
             Duration duration = new Duration((long)(this.time * 60 * 1000));
             // The request parameters record the device's default language with the start and exit
             // points.
             ApiBaseParams.ApiGetDirectionsParam param = new ApiBaseParams.ApiGetDirectionsParam(Locale.getDefault().getLanguage(), startPlace.point, exitPlace.point, startPlace, exitPlace);
             // Human-readable duration text formatted from the same Duration object stored in the
             // result.
             ApiBaseCommon.ApiYellowTextWrp durationText = new ApiBaseCommon.ApiYellowTextWrp(TimeUtils.formatDuration(context, duration));
             // Distances below 10 are reported as 10
             int distance;
             if (this.length >= 10) {
                distance = this.length;
             } else {
                distance = 10;
             }

             // The numeric distance is the adjusted value, while the formatted text uses the raw
             // length. For length 4 the result holds 10 but shows the text formatted from 4.
             result = new ApiBaseResults.ApiGetDirectionsResult(param, startPlace, exitPlace, duration, durationText, distance, TaxiUtils.formatDistance(context, this.length), ImmutableList.copyOf(points));
          } else {
             // With no exit place the route comes from the start place alone through fromPlace.
             result = ApiBaseResults.ApiGetDirectionsResult.fromPlace(startPlace);
          }

          this.directionsResult = result;
          this.payCorporate = json.optBoolean("payCorporate", false);
       }

       /**
        * Writes the same sequence the DataReader constructor reads; the route block goes through
        * directionsResult.writeTo before the optional times.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.orderId);
          out.writeInt(this.service.id);
          out.writeInt(this.state.id);
          this.directionsResult.writeTo(out, flags);
          if (out.writeBoolean(this.startTime != null)) {
             out.writeLong(this.startTime.getMillis());
          }

          if (out.writeBoolean(this.exitTime != null)) {
             out.writeLong(this.exitTime.getMillis());
          }

          out.writeInt(this.price);
          out.writeInt(this.length);
          out.writeInt(this.time);
          out.writeInt(this.waiting);
          if (out.writeBoolean(this.passenger != null)) {
             this.passenger.writeTo(out, flags);
          }

          out.writeInt(this.limitPrice);
          out.writeBoolean(this.corporate);
          out.writeInt(this.rating);
          out.writeString(this.ratingMessage);
          out.writeBoolean(this.payCorporate);
       }
    }

    // Short order summary with addresses as plain strings. The exit address and start time are
    // optional in both forms.
    public static class ApiOrderTAToolTip extends ApiBase.ApiParcelable {
       public static final ResultCreator CREATOR = new ApiOrderTAToolTipCreator();
       public final String startAddress;
       private final OrderType type;
       public final RideState state;
       public final DateTime startTime;
       public final int orderId;
       public final ServiceType service;
       public final String exitAddress;

       /**
        * Reads id, then the service, order type and state codes, the start address, an optional
        * exit address and an optional start time, matching writeTo.
        */
       public ApiOrderTAToolTip(DataReader in) {
          this.orderId = in.readInt();
          this.service = (ServiceType)ServiceType.LOOKUP.findByCode(in.readInt());
          this.type = (OrderType)OrderType.LOOKUP.findByCode(in.readInt());
          this.state = (RideState)RideState.LOOKUP.findByCode(in.readInt());
          this.startAddress = in.readString();
          String address;
          if (in.readBoolean()) {
             address = in.readString();
          } else {
             address = null;
          }

          this.exitAddress = address;
          DateTime timePoint;
          if (in.readBoolean()) {
             // The stream holds the time as a raw millisecond long, as written from startTime.a.
             timePoint = new DateTime(in.readLong());
          } else {
             timePoint = null;
          }

          this.startTime = timePoint;
       }

       /**
        * An absent "exitAddress" gives null through the fallback. startTime must be present, and 0
        * means no start time.
        */
       public ApiOrderTAToolTip(JSONObject json) throws JSONException {
          this.orderId = json.getInt("orderId");
          this.service = (ServiceType)ServiceType.LOOKUP.findByCode(json.getInt("service"));
          this.type = (OrderType)OrderType.LOOKUP.findByCode(json.getInt("type"));
          this.state = (RideState)RideState.LOOKUP.findByCode(json.getInt("state"));
          this.startAddress = json.getString("startAddress");
          this.exitAddress = json.optString("exitAddress", (String)null);
          DateTime timePoint;
          if (json.getLong("startTime") != 0L) {
             timePoint = TimeUtils.fromEpochSeconds(json.getLong("startTime"));
          } else {
             timePoint = null;
          }

          this.startTime = timePoint;
       }

       /**
        * service, type and state are written as ids that the reader resolves with findByCode on
        * each LOOKUP.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.orderId);
          out.writeInt(this.service.id);
          out.writeInt(this.type.id);
          out.writeInt(this.state.id);
          out.writeString(this.startAddress);
          if (out.writeBoolean(this.exitAddress != null)) {
             out.writeString(this.exitAddress);
          }

          if (out.writeBoolean(this.startTime != null)) {
             out.writeLong(this.startTime.getMillis());
          }

       }
    }

    // A passenger as seen by the driver: id, phone, nick, a double rating and a dangerous flag. It
    // is nested, optionally, inside the order types.
    public static class ApiPassengerTA extends ApiBase.ApiParcelable {
       public static final ResultCreator CREATOR = new ApiPassengerTACreator();
       public final boolean dangerous;
       /**
        * Package-private; ApiRecipient reads it when addressing a passenger.
        */
       final String nick;
       public final int passengerId;
       public final String phoneNumber;
       public final double rating;

       /**
        * Reads int, string, string, double, boolean, the order writeTo uses.
        */
       public ApiPassengerTA(DataReader in) {
          this.passengerId = in.readInt();
          this.phoneNumber = in.readString();
          this.nick = in.readString();
          this.rating = in.readDouble();
          this.dangerous = in.readBoolean();
       }

       public ApiPassengerTA(JSONObject json) throws JSONException {
          this.passengerId = json.getInt("passengerId");
          // The phone number uses the snake-case key "phone_number"; all five keys are required.
          this.phoneNumber = json.getString("phone_number");
          this.nick = json.getString("nick");
          this.rating = json.getDouble("rating");
          this.dangerous = json.getBoolean("dangerous");
       }

       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.passengerId);
          out.writeString(this.phoneNumber);
          out.writeString(this.nick);
          out.writeDouble(this.rating);
          out.writeBoolean(this.dangerous);
       }

       /**
        * Inclusive threshold: a rating of 2.0 is low and 2.1 is not.
        */
       public final boolean isRatingLow() {
          return this.rating <= 2.0D;
       }

       @Override
       public boolean equals(Object other) {
          if (this == other) {
             return true;
          }

          if (!(other instanceof ApiCommon.ApiPassengerTA)) {
             return false;
          }

          ApiCommon.ApiPassengerTA passenger = (ApiCommon.ApiPassengerTA)other;
          // Ratings are compared with ==, so equal passengers must carry exactly the same double
          // value.
          return this.passengerId == passenger.passengerId && this.phoneNumber.equals(passenger.phoneNumber) && this.nick.equals(passenger.nick) && this.rating == passenger.rating && this.dangerous == passenger.dangerous;
       }

       @Override
       public int hashCode() {
          // Uses only passengerId. Every pair that equals accepts shares the id, so the hash stays
          // consistent with equals.
          return this.passengerId;
       }

       /**
        * True for a passenger in the lowest rating band (below -2, no star), whose orders are
        * declined without asking, as a dangerous passenger's are.
        */
       public final boolean isFlagged() {
          // Strict comparison: -2.0 is not flagged and -2.5 is. Any flagged rating is also low by
          // isRatingLow.
          return this.rating < -2;
       }
    }

    // A driver's rating of a passenger: good and dangerous flags plus an optional note, sent as
    // JSON or streamed.
    public static class ApiRatingFromDriver extends ApiBase.ApiParcelable {
       public static final ResultCreator CREATOR = new ApiRatingFromDriverCreator();
       private final boolean good;
       private final boolean dangerous;
       private final String note;

       /**
        * The note follows a presence flag; false means no string follows and the note is null.
        */
       public ApiRatingFromDriver(DataReader in) {
          this.good = in.readBoolean();
          this.dangerous = in.readBoolean();
          String text;
          if (in.readBoolean()) {
             text = in.readString();
          } else {
             text = null;
          }

          this.note = text;
       }

       public ApiRatingFromDriver(boolean good, boolean dangerous, String note) {
          this.good = good;
          this.dangerous = dangerous;
          this.note = note;
       }

       /**
        * org.json's put removes the key when the value is null, so a null note leaves "note" out
        * of the object instead of writing a JSON null.
        */
       public final JSONObject toJson() {
          try {
             JSONObject json = new JSONObject();
             json.put("good", this.good);
             json.put("dangerous", this.dangerous);
             json.put("note", this.note);
             return json;
          } catch (JSONException e) {
             throw new RuntimeException("JSONException while serializing ApiServices");
          }
       }

       /**
        * Two flags, then the note behind its presence flag, matching the DataReader constructor.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeBoolean(this.good);
          out.writeBoolean(this.dangerous);
          if (out.writeBoolean(this.note != null)) {
             out.writeString(this.note);
          }

       }
    }

    /**
     * Contact for a message thread. Constructors that have no message to answer set orderId to 0.
     */
    public static class ApiRecipient extends ApiBase.ApiParcelable {
       /**
        * Typed factory for rebuilding recipients from a stream.
        */
       public static final ResultCreator CREATOR = new ApiRecipientCreator();
       public final int orderId;
       public final String nickname;
       public final String phoneNumber;
       public final OpponentType recipientType;
       public final int userId;

       public ApiRecipient(int userId, String phoneNumber, String nickname, OpponentType recipientType) {
          this.orderId = 0;
          this.userId = userId;
          this.phoneNumber = phoneNumber;
          this.nickname = nickname;
          this.recipientType = recipientType;
       }

       /**
        * Reads order id, user id, phone, nickname, then the type code, which is the order writeTo
        * uses.
        */
       public ApiRecipient(DataReader in) {
          this.orderId = in.readInt();
          this.userId = in.readInt();
          this.phoneNumber = in.readString();
          this.nickname = in.readString();
          this.recipientType = OpponentType.fromCode(in.readInt());
       }

       public ApiRecipient(ApiCommon.ApiMessage message) {
          // The message's orderId is kept, and its sender becomes the recipient.
          this.orderId = message.orderId;
          this.userId = message.senderId;
          this.phoneNumber = message.senderPhone;
          this.nickname = message.senderName;
          this.recipientType = message.type;
       }

       /**
        * A passenger recipient keeps the given order id, and its type is fixed to PASSENGER.
        */
       public ApiRecipient(ApiCommon.ApiPassengerTA passenger, int orderId) {
          this.orderId = orderId;
          this.userId = passenger.passengerId;
          this.phoneNumber = passenger.phoneNumber;
          this.nickname = passenger.nick;
          this.recipientType = OpponentType.PASSENGER;
       }

       /**
        * Any ApiInfo, such as ApiDriverTA or ApiFavoriteTaxi, becomes a TAXI recipient built from
        * its id, phone and nick.
        */
       public ApiRecipient(ApiInfo info) {
          this.orderId = 0;
          this.userId = info.getDriverId();
          this.phoneNumber = info.getPhoneNumber();
          this.nickname = info.getNick();
          this.recipientType = OpponentType.TAXI;
       }

       /**
        * Type goes out as getCode, which the reader turns back through OpponentType.fromCode.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.orderId);
          out.writeInt(this.userId);
          out.writeString(this.phoneNumber);
          out.writeString(this.nickname);
          out.writeInt(this.recipientType.getCode());
       }
    }

    // A named ride tariff holding an immutable list of ride rates.
    public static class ApiRideTariff extends ApiBase.ApiParcelable {
       /**
        * Simple name of the ApiRideRate class, available as a constant string.
        */
       public static final String rideRateClassName = ApiBaseCommon.ApiRideRate.class.getSimpleName();
       public static final ResultCreator CREATOR = new ApiRideTariffCreator();
       public final ImmutableList<ApiBaseCommon.ApiRideRate> rates;
       public final String name;
       public final int tariffId;

       /**
        * The stream holds a count followed by that many rates. writeList in writeTo must
        * produce this same layout.
        */
       public ApiRideTariff(DataReader in) {
          this.tariffId = in.readInt();
          this.name = in.readString();
          // The count sizes the array directly; a negative count would make the array allocation
          // throw NegativeArraySizeException.
          ApiBaseCommon.ApiRideRate[] rideRates = new ApiBaseCommon.ApiRideRate[in.readInt()];

          for(int index = 0; index < rideRates.length; ++index) {
             rideRates[index] = new ApiBaseCommon.ApiRideRate(in);
          }

          this.rates = ImmutableList.copyOf(rideRates);
       }

       /**
        * Keys are "rideTariffId", "name" and the "rideRate" array, all required; each entry is
        * parsed by ApiRideRate's JSON constructor.
        */
       public ApiRideTariff(JSONObject json) throws JSONException {
          this.tariffId = json.getInt("rideTariffId");
          this.name = json.getString("name");
          JSONArray rateArray = json.getJSONArray("rideRate");
          ApiBaseCommon.ApiRideRate[] rideRates = new ApiBaseCommon.ApiRideRate[rateArray.length()];

          for(int index = 0; index < rideRates.length; ++index) {
             rideRates[index] = new ApiBaseCommon.ApiRideRate(rateArray.getJSONObject(index));
          }

          this.rates = ImmutableList.copyOf(rideRates);
       }

       /**
        * The list goes out through the inherited writeList after the id and name.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.tariffId);
          out.writeString(this.name);
          this.writeList(out, flags, this.rates);
       }
    }

    // Eight flags for the services a driver offers, convertible to an EnumSet of ServiceType.
    public static class ApiServiceList extends ApiBase.ApiParcelable {
       public static final ResultCreator CREATOR = new ApiServiceListCreator();
       public final boolean babyTaxi;
       public final boolean contractual;
       public final boolean courier;
       public final boolean drinkService;
       public final boolean mover;
       public final boolean pickCar;
       public final boolean taxi;
       public final boolean towing;

       /**
        * Reads taxi, babyTaxi, drinkService, courier, mover, towing, pickCar, contractual, an
        * order that differs from the field declarations but matches writeTo.
        */
       public ApiServiceList(DataReader in) {
          this.taxi = in.readBoolean();
          this.babyTaxi = in.readBoolean();
          this.drinkService = in.readBoolean();
          this.courier = in.readBoolean();
          this.mover = in.readBoolean();
          this.towing = in.readBoolean();
          this.pickCar = in.readBoolean();
          this.contractual = in.readBoolean();
       }

       /**
        * The flags sit inside a nested "ServiceList" object, which must exist because
        * optJSONObject returns null for a missing key. The individual flags default to false.
        */
       public ApiServiceList(JSONObject json) {
          JSONObject serviceList = json.optJSONObject("ServiceList");
          this.taxi = serviceList.optBoolean("taxi");
          this.babyTaxi = serviceList.optBoolean("babyTaxi");
          this.drinkService = serviceList.optBoolean("drinkService");
          this.courier = serviceList.optBoolean("courier");
          // Several JSON keys differ from the field names: "remover" feeds mover, "towTruck" feeds
          // towing and "contractTransport" feeds contractual.
          this.mover = serviceList.optBoolean("remover");
          this.towing = serviceList.optBoolean("towTruck");
          this.pickCar = serviceList.optBoolean("remvehicleTransportover");
          this.contractual = serviceList.optBoolean("contractTransport");
       }

       /**
        * Adds one ServiceType for each flag that is true, so all flags false gives an empty set.
        * The set is newly built on each call.
        */
       public final EnumSet getServices() {
          EnumSet services = EnumSet.noneOf(ServiceType.class);
          if (this.taxi) {
             services.add(ServiceType.SERVICE_TAXI);
          }

          if (this.babyTaxi) {
             services.add(ServiceType.SERVICE_CHILD);
          }

          if (this.drinkService) {
             services.add(ServiceType.SERVICE_DRINK);
          }

          if (this.courier) {
             services.add(ServiceType.SERVICE_COURIER);
          }

          if (this.mover) {
             services.add(ServiceType.SERVICE_MOVER);
          }

          if (this.towing) {
             services.add(ServiceType.SERVICE_TOWING);
          }

          if (this.pickCar) {
             services.add(ServiceType.SERVICE_PICK_CAR);
          }

          if (this.contractual) {
             services.add(ServiceType.SERVICE_CONTRACTUAL);
          }

          return services;
       }

       /**
        * Same eight-flag order as the DataReader constructor.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeBoolean(this.taxi);
          out.writeBoolean(this.babyTaxi);
          out.writeBoolean(this.drinkService);
          out.writeBoolean(this.courier);
          out.writeBoolean(this.mover);
          out.writeBoolean(this.towing);
          out.writeBoolean(this.pickCar);
          out.writeBoolean(this.contractual);
       }
    }

    // A service's start and ride tariffs plus a mutable enabled switch. It exists only in the
    // stream form, with no JSON constructor.
    public static class ApiServiceTariff extends ApiBase.ApiParcelable {
       public static final ResultCreator CREATOR = new ApiServiceTariffCreator();
       public boolean enabled;
       public final String name;
       public ApiCommon.ApiRideTariff rideTariff;
       public final ServiceType serviceType;
       public ApiCommon.ApiStartTariff startTariff;

       /**
        * New tariffs start disabled; the tariff references are kept as given.
        */
       public ApiServiceTariff(ServiceType serviceType, String name, ApiCommon.ApiStartTariff startTariff, ApiCommon.ApiRideTariff rideTariff) {
          this.serviceType = serviceType;
          this.name = name;
          this.enabled = false;
          this.startTariff = startTariff;
          this.rideTariff = rideTariff;
       }

       /**
        * The start tariff is optional behind a presence flag, while the ride tariff block is
        * always read.
        */
       public ApiServiceTariff(DataReader in) {
          this.serviceType = (ServiceType)ServiceType.LOOKUP.findByCode(in.readInt());
          this.name = in.readString();
          this.enabled = in.readBoolean();
          ApiCommon.ApiStartTariff tariff;
          if (in.readBoolean()) {
             tariff = new ApiCommon.ApiStartTariff(in);
          } else {
             tariff = null;
          }

          this.startTariff = tariff;
          this.rideTariff = new ApiCommon.ApiRideTariff(in);
       }

       /**
        * rideTariff must be non-null when this is written, because its block is written
        * unconditionally and the reader always expects it.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.serviceType.id);
          out.writeString(this.name);
          out.writeBoolean(this.enabled);
          if (out.writeBoolean(this.startTariff != null)) {
             this.startTariff.writeTo(out, flags);
          }

          this.rideTariff.writeTo(out, flags);
       }
    }

    // A service with its ride and start tariff ids, used as elements of ApiDriverShift's services
    // list.
    public static class ApiServices extends ApiBase.ApiParcelable {
       public static final ResultCreator CREATOR = new ApiServicesCreator();
       public final ServiceType service;
       public final int tariffRideId;
       public final int tariffStartId;

       public ApiServices(ServiceType service, int tariffRideId, int tariffStartId) {
          this.service = service;
          this.tariffRideId = tariffRideId;
          this.tariffStartId = tariffStartId;
       }

       public ApiServices(DataReader in) {
          this.service = (ServiceType)ServiceType.LOOKUP.findByCode(in.readInt());
          this.tariffRideId = in.readInt();
          this.tariffStartId = in.readInt();
       }

       /**
        * Reads the "serviceId", "tariffRideId" and "tariffStartId" keys that ApiDriverShift.toJson
        * writes; only tariffStartId is optional, with a default of 0.
        */
       public ApiServices(JSONObject json) throws JSONException {
          this.service = (ServiceType)ServiceType.LOOKUP.findByCode(json.getInt("serviceId"));
          this.tariffRideId = json.getInt("tariffRideId");
          this.tariffStartId = json.optInt("tariffStartId", 0);
       }

       /**
        * Three ints, service id first, matching the DataReader constructor.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.service.id);
          out.writeInt(this.tariffRideId);
          out.writeInt(this.tariffStartId);
       }

       @Override
       public boolean equals(Object other) {
          if (this == other) {
             return true;
          }

          if (!(other instanceof ApiCommon.ApiServices)) {
             return false;
          }

          ApiCommon.ApiServices services = (ApiCommon.ApiServices)other;
          // The service enum values are compared by identity, which holds because each lookup
          // returns the shared constant.
          return this.service == services.service && this.tariffRideId == services.tariffRideId && this.tariffStartId == services.tariffStartId;
       }

       @Override
       public int hashCode() {
          // Combines the same three values as equals. Example: service id 1, ride tariff 2, start
          // tariff 3 gives ((1 + 527) * 31 + 2) * 31 + 3 = 507473.
          return ((this.service.id + 527) * 31 + this.tariffRideId) * 31 + this.tariffStartId;
       }
    }

    // A starting rate with pickup and delivery amounts. Its fields are mutable and are also nested
    // in ApiTaximeterPersist's stream.
    public static class ApiStartRate extends ApiBase.ApiParcelable {
       /**
        * Simple class name, available as a constant string.
        */
       public static final String startRateClassName = ApiCommon.ApiStartRate.class.getSimpleName();
       public static final ResultCreator CREATOR = new ApiStartRateCreator();
       public boolean corporate;
       public int deliveryRateFix;
       public int deliveryRateVariable;
       public String name;
       public int pickUpRate;
       public int startRateId;
       public int startZone;
       public int type;

       public ApiStartRate(DataReader in) {
          this.startRateId = in.readInt();
          this.name = in.readString();
          this.type = in.readInt();
          this.startZone = in.readInt();
          this.pickUpRate = in.readInt();
          this.deliveryRateFix = in.readInt();
          this.deliveryRateVariable = in.readInt();
          this.corporate = in.readBoolean();
       }

       /**
        * The three rate amounts keep their Java default of 0 when the key is absent or JSON null,
        * because isNull is true in both cases. The other keys are required.
        */
       public ApiStartRate(JSONObject json) throws JSONException {
          this.startRateId = json.getInt("startRateId");
          this.name = json.getString("name");
          this.type = json.getInt("type");
          this.startZone = json.getInt("startZone");
          if (!json.isNull("pickUpRate")) {
             this.pickUpRate = json.getInt("pickUpRate");
          }

          if (!json.isNull("deliveryRateFix")) {
             this.deliveryRateFix = json.getInt("deliveryRateFix");
          }

          if (!json.isNull("deliveryRateVariable")) {
             this.deliveryRateVariable = json.getInt("deliveryRateVariable");
          }

          this.corporate = json.getBoolean("corporate");
       }

       /**
        * Eight values in the order the DataReader constructor reads them.
        */
       @Override
       public final void writeTo(DataWriter out, int flags) {
          out.writeInt(this.startRateId);
          out.writeString(this.name);
          out.writeInt(this.type);
          out.writeInt(this.startZone);
          out.writeInt(this.pickUpRate);
          out.writeInt(this.deliveryRateFix);
          out.writeInt(this.deliveryRateVariable);
          out.writeBoolean(this.corporate);
       }
    }

    // A named start tariff holding an immutable list of ApiStartRate entries.
    public static class ApiStartTariff extends ApiBase.ApiParcelable {

        /**
         * Simple class name, available as a constant string.
         */
        public static final String simpleName = ApiCommon.ApiStartTariff.class.getSimpleName();

    	public static final ResultCreator CREATOR = new ApiStartTariffCreator();

    	public int tariffId;
    	public String name;
    	public final ImmutableList<ApiCommon.ApiStartRate> rates;

    	public ApiStartTariff(DataReader parcel) {

    		tariffId = parcel.readInt();
    		name = parcel.readString();

    		// The rate count is read first and sizes the array, then that many rates follow, so
    		// writeTo must emit a count before the rates at the same position.
    		ApiCommon.ApiStartRate[] rateArray = new ApiCommon.ApiStartRate[parcel.readInt()];
    		for (int i=0; i < rateArray.length; i++) {
    			rateArray[i] = new ApiCommon.ApiStartRate(parcel);
    		}
    		rates = ImmutableList.copyOf(rateArray);

    	}

    	/**
    	 * Keys are "startTariffId", "name" and the "startRate" array; all are required, and each
    	 * entry must be a full start rate.
    	 */
    	public ApiStartTariff(JSONObject json) throws JSONException {

    		tariffId = json.getInt("startTariffId");
    		name = json.getString("name");

    		JSONArray ratesJson = json.getJSONArray("startRate");
    		ApiCommon.ApiStartRate[] rates = new ApiCommon.ApiStartRate[ratesJson.length()];
    		for (int i=0; i < rates.length; i++) {
    			rates[i] = new ApiCommon.ApiStartRate(ratesJson.getJSONObject(i));
    		}
    		this.rates = ImmutableList.copyOf(rates);

    	}

    	/**
    	 * Writes id, name, then the rates through writeList, which must emit the count the reader
    	 * uses to size its array.
    	 */
    	@Override
    	public final void writeTo(DataWriter parcel, int flags) {

    		parcel.writeInt(tariffId);
    		parcel.writeString(name);
    		writeList(parcel, flags, rates);

    	}

    }

    // A taxi snapshot combining an availability flag, driver details, car and position. It exists
    // only in the stream form.
    public static class ApiTaxi extends ApiBase.ApiParcelable {

        public static final ResultCreator CREATOR = new ApiTaxiCreator();

    	private final boolean available;
    	private final ApiCommon.ApiDriverTA driver;
    	private final ApiCommon.ApiCar car;
    	private final ApiBaseCommon.ApiGeoPoint location;

    	/**
    	 * The flag comes first, then each nested type consumes its own block in turn: driver, car,
    	 * location.
    	 */
    	public ApiTaxi(DataReader data) {

    		available = data.readBoolean();
    		driver = new ApiCommon.ApiDriverTA(data);
    		car = new ApiCommon.ApiCar(data);
    		location = new ApiBaseCommon.ApiGeoPoint(data);

    	}

    	/**
    	 * Writes the same four parts in the same order; each nested writer must match its own
    	 * reader.
    	 */
    	@Override
    	public final void writeTo(DataWriter data, int flags) {

    		data.writeBoolean(available);
    		driver.writeTo(data, flags);
    		car.writeTo(data, flags);
    		location.writeTo(data, flags);

    	}

    }

    // A driver's position with a vehicle type, parsed from JSON or streamed.
    public static class ApiTaxiLocationTA extends ApiBase.ApiParcelable {

        public static final ResultCreator CREATOR = new ApiTaxiLocationTACreator();

    	public final int driverId;
    	public final VehicleType type;
    	public final ApiBaseCommon.ApiGeoPoint location;

    	public ApiTaxiLocationTA(DataReader data) {
    		this.driverId = data.readInt();
    		// The vehicle type travels as its numeric id and is read back through VehicleType.fromId,
    		// so writeTo writes type.id.
    		this.type = VehicleType.fromId(data.readInt());
    		this.location = new ApiBaseCommon.ApiGeoPoint(data);
    	}

    	/**
    	 * driverId and type are required; the location comes from top-level "latitude" and
    	 * "longitude" keys.
    	 */
    	public ApiTaxiLocationTA(JSONObject json) throws JSONException {
    		this.driverId = json.getInt("driverId");
    		this.type = VehicleType.fromId(json.getInt("type"));
    		this.location = ApiBaseCommon.ApiGeoPoint.fromJson(json, "latitude", "longitude", false);
    	}

    	/**
    	 * Writes id, type id, then the location block, matching the DataReader constructor.
    	 */
    	@Override
    	public final void writeTo(DataWriter data, int flags) {

    		data.writeInt(driverId);
    		data.writeInt(type.id);
    		location.writeTo(data, flags);

    	}
    }

    // Four taximeter totals held as ints, built locally and sent with toJson or streamed.
    public static class ApiTaximeter extends ApiBase.ApiParcelable {

        public static final ResultCreator CREATOR = new ApiTaximeterCreator();

    	private final int pricePickUp;
    	private final int distance;
    	private final int waiting;
    	private final int totalPrice;

    	public ApiTaximeter(int pricePickUp, int distance, int waiting, int totalPrice) {
    		this.pricePickUp = pricePickUp;
    		this.distance = distance;
    		this.waiting = waiting;
    		this.totalPrice = totalPrice;
    	}

    	public ApiTaximeter(DataReader data) {

    		pricePickUp = data.readInt();
    		distance = data.readInt();
    		waiting = data.readInt();
    		totalPrice = data.readInt();

    	}

    	/**
    	 * Writes the four amounts under keys named like the fields.
    	 */
    	public final JSONObject toJson() {

    		try {

    			JSONObject json = new JSONObject();
    			json.put("pricePickUp", pricePickUp);
    			json.put("distance", distance);
    			json.put("waiting", waiting);
    			json.put("totalPrice", totalPrice);

    			return json;

    		} catch (JSONException e) {
    			throw new RuntimeException("JSONException while serializing ApiServices");
    		}

    	}

    	/**
    	 * Four ints in the same order as the DataReader constructor.
    	 */
    	@Override
    	public final void writeTo(DataWriter data, int flags) {

    		data.writeInt(pricePickUp);
    		data.writeInt(distance);
    		data.writeInt(waiting);
    		data.writeInt(totalPrice);

    	}

    }

    // Saved taximeter state: the tariff and rates, a coordinate pair, two point lists, raw start
    // and end times, a status and optional places. It exists only in the stream form.
    public static class ApiTaximeterPersist extends ApiBase.ApiParcelable {

    	public static final ResultCreator CREATOR = new ApiTaximeterPersistCreator();

    	private final int tariffId;
    	private final ApiCommon.ApiStartRate startRate;
    	private final ApiBaseCommon.ApiRideRate rideRate;
    	private final double latitude;
    	private final double longitude;
    	private final ImmutableList<ApiBaseCommon.ApiGeoPointExt> points;
    	private final ImmutableList<ApiBaseCommon.ApiGeoPointExt> extraPoints;

    	/**
    	 * Stored as plain longs and streamed unchanged, not converted through DateTime or
    	 * TimeUtils.
    	 */
    	private final long startTime;
    	private final long endTime;
    	private final int status;
    	private final ApiBaseCommon.ApiPlace origin;
    	private final ApiBaseCommon.ApiPlace destination;

    	/**
    	 * The read order must match writeTo exactly: tariff, start rate, ride rate, coordinates,
    	 * the two point lists, times, status, then the optional places.
    	 */
    	public ApiTaximeterPersist(DataReader data) {

    		tariffId = data.readInt();
    		startRate = new ApiCommon.ApiStartRate(data);
    		rideRate = new ApiBaseCommon.ApiRideRate(data);
    		latitude = data.readDouble();
    		longitude = data.readDouble();

    		// Each list is a count followed by that many point blocks; the count written by
    		// writeList must equal the number of points that follow.
    		ApiBaseCommon.ApiGeoPointExt[] pointsArray = new ApiBaseCommon.ApiGeoPointExt[data.readInt()];
    		for (int i = 0; i < pointsArray.length; i++) {
    			pointsArray[i] = new ApiBaseCommon.ApiGeoPointExt(data);
    		}
    		points = ImmutableList.copyOf(pointsArray);

    		ApiBaseCommon.ApiGeoPointExt[] extraPointsArray = new ApiBaseCommon.ApiGeoPointExt[data.readInt()];
    		for (int i = 0; i < extraPointsArray.length; i++) {
    			extraPointsArray[i] = new ApiBaseCommon.ApiGeoPointExt(data);
    		}
    		extraPoints = ImmutableList.copyOf(extraPointsArray);

    		startTime = data.readLong();
    		endTime = data.readLong();
    		status = data.readInt();
    		// Origin and destination each sit behind a presence flag, so either one can be null.
    		origin = data.readBoolean() ? new ApiBaseCommon.ApiPlace(data) : null;
    		destination = data.readBoolean() ? new ApiBaseCommon.ApiPlace(data) : null;

    	}

    	/**
    	 * Mirrors the DataReader constructor. startRate and rideRate are written unconditionally
    	 * and must be non-null.
    	 */
    	@Override
    	public final void writeTo(DataWriter data, int flags) {

    		data.writeInt(tariffId);
    		startRate.writeTo(data, flags);
    		rideRate.writeTo(data, flags);

    		data.writeDouble(latitude);
    		data.writeDouble(longitude);

    		// Points and extra points are written as two separate count-prefixed lists, in the
    		// order the reader expects them.
    		writeList(data, flags, points);
    		writeList(data, flags, extraPoints);

    		data.writeLong(startTime);
    		data.writeLong(endTime);
    		data.writeInt(status);

    		if (data.writeBoolean(origin != null)) {
    			origin.writeTo(data, flags);
    		}
    		if (data.writeBoolean(destination != null)) {
    			destination.writeTo(data, flags);
    		}

    	}

    }

    public static class ApiZoneInfo extends ApiBase.ApiParcelable {

    	/**
    	 * The key is built from the full class name, giving
    	 * "cz.quatano.android.taxi.ta.api.ApiCommon.ApiZoneInfo.BUNDLE_KEY".
    	 */
    	public static final String bundleKey = ApiCommon.ApiZoneInfo.class.getName() + ".BUNDLE_KEY";
    	public static final ResultCreator CREATOR = new ApiZoneInfoCreator();

    	/**
    	 * Account balance compared against zonePrice by isPayable.
    	 */
    	public final int accountValue;
    	public final int accountValueBonus;
    	public final int zonePrice;
    	public final String zoneName;

    	/**
    	 * Keeps all four values as given; zoneName may be null because the stream form writes it
    	 * behind a presence flag.
    	 */
    	public ApiZoneInfo(int accountValue, int accountValueBonus, int zonePrice, String zoneName) {
    		this.accountValue = accountValue;
    		this.accountValueBonus = accountValueBonus;
    		this.zonePrice = zonePrice;
    		this.zoneName = zoneName;
    	}

    	/**
    	 * The zone name is optional behind a presence flag and comes back as null when the flag is
    	 * false.
    	 */
    	public ApiZoneInfo(DataReader data) {
    		accountValue = data.readInt();
    		accountValueBonus = data.readInt();
    		zonePrice = data.readInt();
    		zoneName = data.readBoolean() ? data.readString() : null;
    	}

    	/**
    	 * zoneName, accountValue and zonePrice are required, and accountValueBonus defaults to 0,
    	 * so a zone parsed from JSON always has a name.
    	 */
    	public ApiZoneInfo(JSONObject json) throws JSONException {
    		accountValue = json.getInt("accountValue");
    		accountValueBonus = json.optInt("accountValueBonus");
    		zonePrice = json.getInt("zonePrice");
    		zoneName = json.getString("zoneName");
    	}

    	/**
    	 * Three ints, then the name behind its presence flag.
    	 */
    	@Override
    	public final void writeTo(DataWriter data, int flags) {

    		data.writeInt(accountValue);
    		data.writeInt(accountValueBonus);
    		data.writeInt(zonePrice);
    		if (data.writeBoolean(zoneName != null)) {
    			data.writeString(zoneName);
    		}

    	}

    	public final boolean isPayable() {

    		// A free zone (price 0) is always payable; otherwise only accountValue counts and the
    		// bonus is ignored. Example: price 50, account 40 and bonus 20 give false.
    		return zonePrice == 0 || accountValue >= zonePrice;

    	}

    	@Override
    	public boolean equals(Object o) {
    		if (this == o) {
    			return true;
    		}

    		if (!(o instanceof ApiCommon.ApiZoneInfo)) {
    			return false;
    		}

    		ApiCommon.ApiZoneInfo apiZone = (ApiCommon.ApiZoneInfo) o;
    		// Compares all four fields, with the name compared null-safely.
    		return (this.accountValue == apiZone.accountValue)
    				&& (this.accountValueBonus == apiZone.accountValueBonus)
    				&& (this.zonePrice == apiZone.zonePrice)
    				&& (ObjectUtils.nullSafeEquals(this.zoneName, apiZone.zoneName));
    	}

    	@Override
    	public int hashCode() {
    		// Uses the same four fields as equals, hashing the name null-safely so a zone without
    		// a name can still be hashed.
    		int result = 17;
    		result = 31 * result + accountValue;
    		result = 31 * result + accountValueBonus;
    		result = 31 * result + zonePrice;
    		result = 31 * result + ObjectUtils.nullSafeHash(zoneName);
    		return result;
    	}
    }
}
