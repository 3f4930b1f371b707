package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Luggage type plus four flags. It is nested inside ApiCarProperties in both the parcel stream and
 * JSON.
 */
public class ApiCommon$ApiCarLuggage extends ApiBase$ApiParcelable {

	public static final String TAG = ApiCommon$ApiCarLuggage.class.getSimpleName();
	public static final ResultCreator CREATOR = new ApiCarLuggageCreator();

	public final int luggageType;
	public final boolean hasSki;
	public final boolean hasPram;
	public final boolean hasAnimal;
	public final boolean hasAnimalInCage;

	public ApiCommon$ApiCarLuggage(int luggageType, boolean hasSki, boolean hasPram, boolean hasAnimal, boolean hasAnimalInCage) {

		this.luggageType = luggageType;
		this.hasSki = hasSki;
		this.hasPram = hasPram;
		this.hasAnimal = hasAnimal;
		this.hasAnimalInCage = hasAnimalInCage;

	}

	/**
	 * Reads one int, then four booleans, in writeToParcel order.
	 */
	public ApiCommon$ApiCarLuggage(DataReader in) {

		luggageType = in.readInt();
		hasSki = in.readBoolean();
		hasPram = in.readBoolean();
		hasAnimal = in.readBoolean();
		hasAnimalInCage = in.readBoolean();

	}

	public ApiCommon$ApiCarLuggage(JSONObject json) throws JSONException {

		// "type" is optional and defaults to 0. The four flags are required and throw
		// JSONException when absent.
		luggageType = json.optInt("type", 0);
		hasSki = json.getBoolean("ski");
		hasPram = json.getBoolean("pram");
		hasAnimal = json.getBoolean("animal");
		hasAnimalInCage = json.getBoolean("animalInCage");

	}

	/**
	 * "type" is always written, so a round trip keeps whatever value was read.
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

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		out.writeInt(luggageType);
		out.writeBoolean(hasSki);
		out.writeBoolean(hasPram);
		out.writeBoolean(hasAnimal);
		out.writeBoolean(hasAnimalInCage);

	}

}
