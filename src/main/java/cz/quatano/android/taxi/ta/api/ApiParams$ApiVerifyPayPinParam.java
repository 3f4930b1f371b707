package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiParams$ApiVerifyPayPinParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new ApiVerifyPayPinParamCreator();

    private ApiParams$ApiVerifyPayPinParam(String accessToken, int orderId, String pin) {
        super(accessToken);
        this.orderId = orderId;
        this.pin = pin;
    }

    /**
     * Reads fields in the order writeTo writes them: base fields, then orderId, then pin. Changing
     * either side alone misreads the data.
     */
    public ApiParams$ApiVerifyPayPinParam(DataReader reader) {
        super(reader);
        orderId = reader.readInt();
        pin = reader.readString();
    }

    /**
     * Returns a new instance carrying the given token rather than changing this one, since orderId
     * and pin are final. All three overrides below return this copy.
     */
    private ApiParams$ApiVerifyPayPinParam withAccessToken(String accessToken) {
        return new ApiParams$ApiVerifyPayPinParam(accessToken, orderId, pin);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken paramWithAccessToken(String accessToken) {
        return withAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken singleParamWithAccessToken(String accessToken) {
        return withAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken singleParamInterfaceWithAccessToken(String accessToken) {
        return withAccessToken(accessToken);
    }

    private final int orderId;

    private final String pin;

    @Override
    public final String getParamName() {
        return "order_verifyPayPin";
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiVerifyPayPinResult(this, jsonResult);
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);
        writer.writeInt(orderId);
        writer.writeString(pin);
    }

    @Override
    public final JSONObject toJson() {
        // Any failure, including one from super.toJson, is rethrown unchecked, so callers never
        // see JSONException.
        try {
            JSONObject jsonObject = super.toJson();
            jsonObject.put("orderId", orderId);
            jsonObject.put("pin", pin);
            return jsonObject;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
