package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "NewApi" })
public class ApiCommon$ApiCar extends ApiBase$ApiParcelable {

	public static final String TAG = ApiCommon$ApiCar.class.getSimpleName();
	public static final ResultCreator CREATOR = new CarCreator();

	public final String licensePlate;
	public final String carBrand;
	public final Bitmap carPhoto;

	public final ApiCommon$ApiCarProperties carProperties;

	public final int carId;
	public final boolean carProfileCompleted;

	public ApiCommon$ApiCar(int carId, String licensePlate, String carBrand, Bitmap carPhoto, ApiCommon$ApiCarProperties carProperties) {

		this.licensePlate = licensePlate;
		this.carBrand = carBrand;
		this.carPhoto = carPhoto;
		this.carProperties = carProperties;

		this.carId = carId;
		// Cars built through this constructor are always marked as having a complete profile.
		carProfileCompleted = true;

	}

	// Parcel order is id, plate, brand, photo, properties, completed flag. It must match
	// writeToParcel exactly, because the nested properties read from the same stream.
	public ApiCommon$ApiCar(DataReader in) {

		carId = in.readInt();
		licensePlate = in.readString();
		carBrand = in.readString();
		carPhoto = in.readBitmap();

		carProperties = new ApiCommon$ApiCarProperties(in);
		carProfileCompleted = in.readBoolean();
	}

	public ApiCommon$ApiCar(JSONObject json) throws JSONException {

		// The licence plate travels under the JSON key "spz".
		licensePlate = json.getString("spz");
		carBrand = json.getString("carBrand");
		final byte[] carPhotoData = android.a.a_2.a(json.getString("carPhoto"));
		// BitmapFactory returns null when the bytes are not a decodable image, so carPhoto can be
		// null after this.
		carPhoto = BitmapFactory.decodeByteArray(carPhotoData, 0, carPhotoData.length);

		carProperties = new ApiCommon$ApiCarProperties(json.getJSONObject("carProperties"));

		carId = json.getInt("carId");
		carProfileCompleted = json.getBoolean("carProfileCompleted");
	}

	// ApiCarProperties and ApiCarPayment have no toJson, so their keys are written inline here.
	// The keys must match their JSON constructors so the output parses back.
	public final JSONObject toJson() {
		try {
			final JSONObject json;
			json = new JSONObject();
			json.put("carId", carId);
			json.put("spz", licensePlate);
			json.put("carBrand", carBrand);
			Log.e("latis", carBrand);
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			// carPhoto must be non-null here. PNG is lossless, so the quality value 100 has no
			// effect.
			carPhoto.compress(Bitmap.CompressFormat.PNG, 100, blob);
			json.put("carPhoto", android.a.a_2.a(blob.toByteArray()));

			final ApiCommon$ApiCarProperties properties = carProperties;
			final JSONObject propertiesJson = new JSONObject();
			propertiesJson.put("seats", properties.seats);
			// carType goes under "type", the key ApiCarProperties reads it from.
			propertiesJson.put("type", properties.carType);
			propertiesJson.put("ecoVehicle", properties.ecoVehicle);
			propertiesJson.put("carClass", properties.carClass);
			propertiesJson.put("luggage", properties.luggage.toJson());
			propertiesJson.put("equipment", properties.equipment.toJson());

			final ApiCommon$ApiCarPayment payment = properties.payment;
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

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		// Same order as the DataReader constructor.
		out.writeInt(carId);
		out.writeString(licensePlate);
		out.writeString(carBrand);
		out.writeBitmap(carPhoto, flags);

		carProperties.writeToParcel(out, flags);
		out.writeBoolean(carProfileCompleted);

	}

}
