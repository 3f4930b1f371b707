package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.Parcel;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request "order_getOrderHistoryTA" for one page of history. It is the only request here that
 * accepts a gzip response.
 */
public class ApiParams$ApiGetOrderHistoryTAParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {
    /**
     * Built from the class name, e.g.
     * "cz.quatano.android.taxi.ta.api.ApiParams$ApiGetOrderHistoryTAParam.BUNDLE_KEY", so it cannot
     * clash with keys derived from other class names.
     */
    public static final String bundleKey = ApiParams$ApiGetOrderHistoryTAParam.class.getName() + ".BUNDLE_KEY";
    public static final ResultCreator CREATOR = new GetOrderHistoryTAParamCreator();
    /**
     * Sent as given. The code does not check the range of page.
     */
    public final int page;

    public ApiParams$ApiGetOrderHistoryTAParam(Parcel parcel) {
        super(parcel);
        // page is read after the base fields, matching the order in writeTo.
        this.page = parcel.readInt();
    }

    public ApiParams$ApiGetOrderHistoryTAParam(String str, int i) {
        super(str);
        this.page = i;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application application, JSONObject jSONObject) throws JSONException {
        return new ApiResults$ApiGetOrderHistoryTAResult(this, jSONObject);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            json.put("page", this.page);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i) {
        super.writeTo(dataWriter, i);
        // Base fields go first, then page, mirroring the Parcel constructor.
        dataWriter.writeInt(this.page);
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
     * Public, unlike the other copy helpers. It keeps page, so a refreshed token fetches the same
     * page.
     */
    public final ApiParams$ApiGetOrderHistoryTAParam copyWithToken(String str) {
        return new ApiParams$ApiGetOrderHistoryTAParam(str, this.page);
    }

    /**
     * Tells the caller that the response may arrive gzip-compressed.
     */
    @Override
    public final boolean acceptsGzip() {
        return true;
    }

    @Override
    public final String getParamName() {
        return "order_getOrderHistoryTA";
    }
}
