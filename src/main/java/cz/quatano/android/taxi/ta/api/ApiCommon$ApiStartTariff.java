package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiStartTariff extends ApiBase$ApiParcelable {

    public static final String simpleName = ApiCommon$ApiStartTariff.class.getSimpleName();
	
	public static final ResultCreator CREATOR = new ApiStartTariffCreator();
	
	public int tariffId;
	public String name;
	public final ImmutableList<ApiCommon$ApiStartRate> rates;
	
	public ApiCommon$ApiStartTariff(DataReader parcel) {
		
		tariffId = parcel.readInt();
		name = parcel.readString();
		
		// The rate count is read first and sizes the array, then that many rates follow, so
		// writeToParcel must emit a count before the rates at the same position.
		ApiCommon$ApiStartRate[] rateArray = new ApiCommon$ApiStartRate[parcel.readInt()];
		for (int i=0; i < rateArray.length; i++) {
			rateArray[i] = new ApiCommon$ApiStartRate(parcel);
		}
		rates = ImmutableList.copyOf(rateArray);
		
	}
	
	public ApiCommon$ApiStartTariff(JSONObject json) throws JSONException {
		
		tariffId = json.getInt("startTariffId");
		name = json.getString("name");
		
		// A missing "startRate" key or a non-object element throws JSONException. An empty array
		// gives an empty list.
		JSONArray ratesJson = json.getJSONArray("startRate");
		ApiCommon$ApiStartRate[] rates = new ApiCommon$ApiStartRate[ratesJson.length()];
		for (int i=0; i < rates.length; i++) {
			rates[i] = new ApiCommon$ApiStartRate(ratesJson.getJSONObject(i));
		}
		this.rates = ImmutableList.copyOf(rates);
		
	}
	 
	@Override
	public final void writeToParcel(DataWriter parcel, int flags) {
		
		// The order (id, name, rates) must match the DataReader constructor.
		parcel.writeInt(tariffId);
		parcel.writeString(name);
		writeParcelableList(parcel, flags, rates);
		
	}
	
}
