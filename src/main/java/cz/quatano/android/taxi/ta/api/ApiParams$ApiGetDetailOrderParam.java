package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.Parcel;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request "order_getDetailOrder". The order id and its JSON and parcel handling come from
 * ApiParams$ApiOrderParam.
 */
public class ApiParams$ApiGetDetailOrderParam extends ApiParams$ApiOrderParam {
    public static final ResultCreator CREATOR = new GetDetailOrderParamCreator();

    @Override
    public final String getParamName() {
        return "order_getDetailOrder";
    }

    public ApiParams$ApiGetDetailOrderParam(Parcel parcel) {
        super(parcel);
    }

    public ApiParams$ApiGetDetailOrderParam(String str, int i) {
        super(str, i);
    }

    /**
     * Unlike most results here, the result is also given the Application.
     */
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        return new ApiResults$ApiGetDetailOrderResult(this, jSONObject, application);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String str) {
        return copyWithToken(str);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withSingleAccessToken(String str) {
        return copyWithToken(str);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleParamAccessToken(String str) {
        return copyWithToken(str);
    }

    /**
     * Keeps this.orderId, so a copy made with a refreshed token still asks for the same order.
     */
    private ApiParams$ApiGetDetailOrderParam copyWithToken(String str) {
        return new ApiParams$ApiGetDetailOrderParam(str, this.orderId);
    }
}
