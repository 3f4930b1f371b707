package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiDriverSetting extends ApiBase$ApiParcelable {

	public static final ResultCreator CREATOR = new ApiDriverSettingCreator();

	public final boolean limitPrice;
	public final boolean guaranteedPrice;
	public final boolean laterOrder;
	public final int radiusOrder;

	/**
	 * Three booleans, then the radius, in writeToParcel order.
	 */
	public ApiCommon$ApiDriverSetting(DataReader in) {

		limitPrice = in.readBoolean();
		guaranteedPrice = in.readBoolean();
		laterOrder = in.readBoolean();
		radiusOrder = in.readInt();

	}

	public ApiCommon$ApiDriverSetting(JSONObject json) throws JSONException {

		// The three flags are optional and default to false. radiusOrder is required and throws
		// JSONException when missing.
		limitPrice = json.optBoolean("limitPrice");
		guaranteedPrice = json.optBoolean("guaranteedPrice");
		laterOrder = json.optBoolean("laterOrder");
		radiusOrder = json.getInt("radiusOrder");

	}

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		out.writeBoolean(limitPrice);
		out.writeBoolean(guaranteedPrice);
		out.writeBoolean(laterOrder);
		out.writeInt(radiusOrder);

	}

}
