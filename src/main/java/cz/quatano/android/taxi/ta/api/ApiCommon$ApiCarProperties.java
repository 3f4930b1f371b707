package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Car attributes plus nested luggage, equipment and payment. The nested objects consume their own
 * fields from the same stream.
 */
public class ApiCommon$ApiCarProperties extends ApiBase$ApiParcelable {

	public static final ResultCreator CREATOR = new ApiCarPropertiesCreator();

	public final int seats;
	public final int carType;
	public final int ecoVehicle;
	public final int carClass;

	public final ApiCommon$ApiCarLuggage luggage;
	public final ApiCommon$ApiCarEquipment equipment;
	public final ApiCommon$ApiCarPayment payment;

	public ApiCommon$ApiCarProperties(int seats, int carType, int ecoVehicle, int carClass, ApiCommon$ApiCarLuggage luggage, ApiCommon$ApiCarEquipment equipment, ApiCommon$ApiCarPayment payment) {

		this.seats = seats;
		this.carType = carType;
		this.ecoVehicle = ecoVehicle;
		this.carClass = carClass;

		this.luggage = luggage;
		this.equipment = equipment;
		this.payment = payment;

	}

	/**
	 * Four ints come first, then luggage, equipment and payment in that order. Each nested reader
	 * takes exactly its own fields.
	 */
	public ApiCommon$ApiCarProperties(DataReader in) {

		seats = in.readInt();
		carType = in.readInt();
		ecoVehicle = in.readInt();
		carClass = in.readInt();

		luggage = new ApiCommon$ApiCarLuggage(in);
		equipment = new ApiCommon$ApiCarEquipment(in);
		payment = new ApiCommon$ApiCarPayment(in);

	}

	public ApiCommon$ApiCarProperties(JSONObject json) throws JSONException {

		seats = json.getInt("seats");
		// carType is read from the key "type".
		carType = json.getInt("type");
		ecoVehicle = json.getInt("ecoVehicle");
		carClass = json.getInt("carClass");

		luggage = new ApiCommon$ApiCarLuggage(json.getJSONObject("luggage"));
		equipment = new ApiCommon$ApiCarEquipment(json.getJSONObject("equipment"));
		payment = new ApiCommon$ApiCarPayment(json.getJSONObject("payment"));

	}

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		out.writeInt(seats);
		out.writeInt(carType);
		out.writeInt(ecoVehicle);
		out.writeInt(carClass);

		// Nested write order must match the nested read order in the DataReader constructor.
		luggage.writeToParcel(out, flags);
		equipment.writeToParcel(out, flags);
		payment.writeToParcel(out, flags);

	}

}
