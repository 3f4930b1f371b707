package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twelve equipment flags. Some JSON keys differ from the field names, such as "airconditioning"
 * and "smoke".
 */
public class ApiCommon$ApiCarEquipment extends ApiBase$ApiParcelable {

	public static final String TAG = ApiCommon$ApiCarEquipment.class.getSimpleName();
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
	 * Arguments are all booleans in field order. Swapping two compiles silently, so keep the call
	 * sites aligned with this order.
	 */
	public ApiCommon$ApiCarEquipment(boolean hasAirConditioning, boolean smokingAllowed, boolean hasWifi, boolean hasNews, boolean hasSocket230V, boolean hasBabySeat1, boolean hasBabySeat2, boolean hasBabySeat3,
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
	 * The stream carries no field names, so these twelve reads must match writeToParcel one for
	 * one. ApiCarProperties reads this block between luggage and payment.
	 */
	public ApiCommon$ApiCarEquipment(DataReader in) {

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

	/**
	 * Every key is required. getBoolean throws JSONException when one is missing or is neither a
	 * boolean nor the text "true"/"false".
	 */
	public ApiCommon$ApiCarEquipment(JSONObject json) throws JSONException {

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
	 * Keys mirror the JSON constructor so the result can be parsed back into an equal object.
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

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		// Order must match the DataReader constructor exactly.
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
