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

/**
 * Request param for "driver_sendVoucher"; the voucher string is its only field beyond the access
 * token.
 */
public class ApiParams$ApiSendVoucherParam
        extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    private final String voucher;

    public ApiParams$ApiSendVoucherParam(DataReader reader) {
        super(reader);
        // Must stay in step with writeTo, which writes the voucher after the superclass data.
        this.voucher = reader.readString();
    }

    public ApiParams$ApiSendVoucherParam(String accessToken, String voucher) {
        super(accessToken);
        this.voucher = voucher;
    }

    /**
     * Builds a fresh instance with the new token and the same voucher, so the receiver is never
     * modified.
     */
    private ApiParams$ApiSendVoucherParam newWithAccessToken(String accessToken) {
        return new ApiParams$ApiSendVoucherParam(accessToken, voucher);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiSendVoucherResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson() {
        try {
            final JSONObject object = super.toJson();

            // JSONObject.put with a null value removes the key, so a null voucher is omitted from
            // the request rather than sent as null.
            object.put("voucher", voucher);

            return object;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        writer.writeString(voucher);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken) {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final String getParamName() {
        return "driver_sendVoucher";
    }

    public static final ResultCreator CREATOR = new ApiSendVoucherParamCreator();

}
