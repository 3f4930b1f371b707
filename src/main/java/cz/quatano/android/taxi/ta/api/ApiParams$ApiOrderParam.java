package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for requests about a single order. It appends orderId after the base fields in both the
 * JSON and the parcel, and subclasses add their own fields after it.
 */
public abstract class ApiParams$ApiOrderParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public final int orderId;

    public ApiParams$ApiOrderParam(DataReader parcel) {
        super(parcel);
        // Must be read right after the base fields, matching writeTo.
        this.orderId = parcel.readInt();
    }

    /**
     * @param accessToken is not null for login user
     * @param orderId     order id
     */
    public ApiParams$ApiOrderParam(String accessToken, int orderId) {
        super(accessToken);
        this.orderId = orderId;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            json.put("orderId", orderId);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);

        dest.writeInt(this.orderId);
    }
}
