package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rejects an order. All its data is the token plus orderId from ApiOrderParam, so the parent alone
 * defines the parcel and JSON layout.
 */
public class ApiParams$ApiRejectOrderParam extends ApiParams$ApiOrderParam {

    public static final ResultCreator CREATOR = new RejectOrderParamCreator();

    public ApiParams$ApiRejectOrderParam(DataReader in) {
        super(in);
    }

    /**
     * @param accessToken existing access token for already logon user
     * @param orderId     id objednavky
     */
    public ApiParams$ApiRejectOrderParam(String accessToken, int orderId) {
        // The orderId is passed unchanged to the parent, which sends it under "orderId".
        super(accessToken, orderId);
    }

    @Override
    public final String getParamName() {
        return "order_rejectOrder";

    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json)
            throws JSONException {
        return new ApiResults$ApiRejectOrderResult(this, json);
    }

    /**
     * Keeps orderId and swaps only the token. The three withAccessToken variants all return this
     * copy.
     */
    private ApiParams$ApiRejectOrderParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiRejectOrderParam(newAccessToken, orderId);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }
}
