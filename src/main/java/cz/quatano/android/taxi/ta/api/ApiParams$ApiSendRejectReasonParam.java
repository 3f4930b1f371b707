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
 * Request param for "order_sendRejectReason"; adds a reason string on top of the order param
 * fields.
 */
public class ApiParams$ApiSendRejectReasonParam
        extends ApiParams$ApiOrderParam
{
    private final String reason;

    public ApiParams$ApiSendRejectReasonParam(DataReader reader)
    {
        super(reader);
        // Read order must match writeTo: superclass fields first, then the reason. Changing one
        // side alone shifts every later read.
        reason = reader.readString();
    }

    public ApiParams$ApiSendRejectReasonParam(String accessToken, int orderId, String reason)
    {
        super(accessToken, orderId);
        this.reason = reason;
    }

    /**
     * All three access-token overrides share this copy, so a token swap keeps orderId and reason
     * and leaves this instance unchanged.
     */
    private ApiParams$ApiSendRejectReasonParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiSendRejectReasonParam(accessToken, orderId, reason);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiSendRejectReasonResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        try {
            JSONObject object = super.toJson();
            // JSONObject.put with a null value removes the key, so a null reason is left out of
            // the body. JSONException is wrapped unchecked because toJson declares none.
            object.put("reason", reason);
            return object;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        writer.writeString(reason);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
    {
        return newWithAccessToken(accessToken);
    }

    @Override
    public final String getParamName()
    {
        return "order_sendRejectReason";
    }

    public static final ResultCreator CREATOR = new SendRejectReasonParamCreator();
}
