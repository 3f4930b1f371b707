package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save ride
 */
public class ApiResults$ApiSaveRecordRideResult extends ApiBaseResults$ApiBeSingleResult {

    public static final String tag = ApiResults$ApiSaveRecordRideResult.class.getSimpleName();
    public static final ResultCreator CREATOR = new ApiSaveRecordRideResultCreator();
    public final ApiParams$ApiSaveRecordRideParam params;
    public final int price;
    public final int bonusPrice;
    private final boolean accepted;

    /**
     * price, bonusPrice and accepted are read whatever the status, because writeTo always writes
     * all three.
     */
    public ApiResults$ApiSaveRecordRideResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiSaveRecordRideParam(in);
        this.price = in.readInt();
        this.bonusPrice = in.readInt();
        this.accepted = in.readBoolean();
    }

    public ApiResults$ApiSaveRecordRideResult(ApiParams$ApiSaveRecordRideParam request, JSONObject json) throws JSONException {
        super(json);
        Logger.log("ApiSaveRecordRideResult", "json = " + json);
        params = request;
        if (status == ApiErrorCode.NoError) {
            // With bonus credit "result" is an object, missing prices default to 0 and accepted is
            // set to true; without it "result" is a boolean read as accepted, and both prices are
            // 0.
            if (params.useBonusCredit) {
                JSONObject result = json.getJSONObject("result");
                this.price = result.optInt("price", 0);
                this.bonusPrice = result.optInt("bonusPrice", 0);
                this.accepted = true;
            } else {
                this.price = 0;
                this.bonusPrice = 0;
                this.accepted = json.getBoolean("result");
            }
        } else {
            // Any error status yields zero prices and accepted false.
            price = 0;
            bonusPrice = 0;
            accepted = false;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        out.writeInt(price);
        out.writeInt(bonusPrice);
        out.writeBoolean(accepted);
    }
}
