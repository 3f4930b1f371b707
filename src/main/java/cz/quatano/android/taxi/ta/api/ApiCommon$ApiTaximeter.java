package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiTaximeter extends ApiBase$ApiParcelable {

    public static final ResultCreator CREATOR = new ApiTaximeterCreator();
    
	private final int pricePickUp;
	private final int distance;
	private final int waiting;
	private final int totalPrice;
	
	/**
	 * totalPrice is stored as given. It is not derived from the other three values here.
	 */
	public ApiCommon$ApiTaximeter(int pricePickUp, int distance, int waiting, int totalPrice) {
		this.pricePickUp = pricePickUp;
		this.distance = distance;
		this.waiting = waiting;
		this.totalPrice = totalPrice;
	}
	
	public ApiCommon$ApiTaximeter(DataReader data) {
		
		pricePickUp = data.readInt();
		distance = data.readInt();
		waiting = data.readInt();
		totalPrice = data.readInt();
		
	}
	
	public final JSONObject toJson() {
		
		try {
			
			JSONObject json = new JSONObject();
			json.put("pricePickUp", pricePickUp);
			json.put("distance", distance);
			json.put("waiting", waiting);
			json.put("totalPrice", totalPrice);
			
			return json;
			
		} catch (JSONException e) {
			// The checked exception is rethrown unchecked, so callers need no try block. With int
			// values and literal keys, put has nothing to reject.
			throw new RuntimeException("JSONException while serializing ApiServices");
		}
		
	}

	@Override
	public final void writeToParcel(DataWriter data, int flags) {

		// These are four ints in the same order the DataReader constructor reads them.
		data.writeInt(pricePickUp);
		data.writeInt(distance);
		data.writeInt(waiting);
		data.writeInt(totalPrice);
		
	}
	
}
