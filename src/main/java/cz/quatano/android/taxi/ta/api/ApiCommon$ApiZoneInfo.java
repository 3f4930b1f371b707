package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiZoneInfo extends ApiBase$ApiParcelable {

	/**
	 * The key is built from the full class name, giving
	 * "cz.quatano.android.taxi.ta.api.ApiCommon$ApiZoneInfo.BUNDLE_KEY".
	 */
	public static final String bundleKey = ApiCommon$ApiZoneInfo.class.getName() + ".BUNDLE_KEY";
	public static final ResultCreator CREATOR = new ApiZoneInfoCreator();

	public final int accountValue;
	public final int accountValueBonus;
	public final int zonePrice;
	public final String zoneName;

	public ApiCommon$ApiZoneInfo(int accountValue, int accountValueBonus, int zonePrice, String zoneName) {
		this.accountValue = accountValue;
		this.accountValueBonus = accountValueBonus;
		this.zonePrice = zonePrice;
		this.zoneName = zoneName;
	}

	public ApiCommon$ApiZoneInfo(DataReader data) {
		accountValue = data.readInt();
		accountValueBonus = data.readInt();
		zonePrice = data.readInt();
		// zoneName may be null in the stream. A flag comes first, and the string follows only when
		// the flag is true.
		zoneName = data.readBoolean() ? data.readString() : null;
	}

	public ApiCommon$ApiZoneInfo(JSONObject json) throws JSONException {
		accountValue = json.getInt("accountValue");
		// The bonus is optional, and optInt gives 0 when it is absent. The other three keys are
		// required and throw JSONException when missing.
		accountValueBonus = json.optInt("accountValueBonus");
		zonePrice = json.getInt("zonePrice");
		zoneName = json.getString("zoneName");
	}

	@Override
	public final void writeToParcel(DataWriter data, int flags) {

		data.writeInt(accountValue);
		data.writeInt(accountValueBonus);
		data.writeInt(zonePrice);
		if (data.writeBoolean(zoneName != null)) {
			data.writeString(zoneName);
		}

	}

	/**
	 * A zone priced 0 is always payable. Otherwise the account must cover the price: 50 against 50
	 * pays, 49 does not. The bonus is not counted.
	 */
	public final boolean isPayable() {

		return zonePrice == 0 || accountValue >= zonePrice;

	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof ApiCommon$ApiZoneInfo)) {
			return false;
		}

		ApiCommon$ApiZoneInfo apiZone = (ApiCommon$ApiZoneInfo) o;
		return (this.accountValue == apiZone.accountValue)
				&& (this.accountValueBonus == apiZone.accountValueBonus)
				&& (this.zonePrice == apiZone.zonePrice)
				&& (ObjectUtils.nullSafeEquals(this.zoneName, apiZone.zoneName));
	}

	@Override
	public int hashCode() {
		// This hashes the same four fields that equals compares, so equal objects hash alike.
		// nullSafeHash covers a null name.
		int result = 17;
		result = 31 * result + accountValue;
		result = 31 * result + accountValueBonus;
		result = 31 * result + zonePrice;
		result = 31 * result + ObjectUtils.nullSafeHash(zoneName);
		return result;
	}
}
