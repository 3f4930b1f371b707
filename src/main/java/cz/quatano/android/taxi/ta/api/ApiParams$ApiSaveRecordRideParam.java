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

public class ApiParams$ApiSaveRecordRideParam extends ApiParams$ApiOrderParam {

    public static final ResultCreator CREATOR = new SaveRecordRideParamCreator();
    /**
     * Built from the fully qualified class name plus a suffix, so the key changes if the class is
     * renamed or moved.
     */
    public static final String PARAM_KEY = ApiParams$ApiSaveRecordRideParam.class.getName() + ".ApiSaveRecordRideParam";

    public final ApiCommon$ApiRatingFromDriver rating;
    public final ApiCommon$ApiTaximeter taximeter;
    public final String pin;
    public final boolean useBonusCredit;

    /**
     * Parcel layout: base fields, orderId, rating, taximeter, a flag for pin, pin only if the flag
     * is true, then useBonusCredit. writeTo must keep the same layout.
     */
    public ApiParams$ApiSaveRecordRideParam(DataReader parcel) {
        super(parcel);
        this.rating = new ApiCommon$ApiRatingFromDriver(parcel);
        this.taximeter = new ApiCommon$ApiTaximeter(parcel);

        // pin is optional. A false flag means no string follows, and pin stays null.
        if (parcel.readBoolean()) {
            this.pin = parcel.readString();
        } else {
            this.pin = null;
        }

        this.useBonusCredit = parcel.readBoolean();
    }

    /**
     * @param accessToken             existing access token for already logon user
     * @param orderId                 order id
     * @param rating                  priznak uzivatele
     * @param taximeterData           data z taxametru uzivatele
     * @param driverPinForPayByPaybox - pokud neni, tak je null
     * @param useBonusCredit          priznak pouziti bonusoveho kreditu
     */
    public ApiParams$ApiSaveRecordRideParam(String accessToken, int orderId, ApiCommon$ApiRatingFromDriver rating,
                                            ApiCommon$ApiTaximeter taximeterData, String driverPinForPayByPaybox,
                                            boolean useBonusCredit) {
        super(accessToken, orderId);
        this.rating = rating;
        this.taximeter = taximeterData;
        this.pin = driverPinForPayByPaybox;
        this.useBonusCredit = useBonusCredit;
    }

    @Override
    public final String getParamName() {
        return "order_saveRecordRide";

    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json)
            throws JSONException {
        return new ApiResults$ApiSaveRecordRideResult(this, json);
    }

    @Override
    public final JSONObject toJson() {

        try {
            JSONObject json = super.toJson();
            json.put("rating", this.rating.toJson());
            json.put("taximeterValues", this.taximeter.toJson());
            // A missing pin is sent as an explicit JSON null so the key is always present. A plain
            // null would drop the key under org.json.
            json.put("pin", this.pin == null ? JSONObject.NULL : this.pin);
            json.put("useBonusCredit", this.useBonusCredit);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException("JSONException while serializing ApiStopdWaitingParam");
        }
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);

        this.rating.writeTo(dest, flags);
        this.taximeter.writeTo(dest, flags);

        // The string is written only when writeBoolean returns true. The reader expects a string
        // exactly when the flag it reads is true, so the two must agree.
        if (dest.writeBoolean(this.pin != null)) {
            dest.writeString(this.pin);
        }

        dest.writeBoolean(this.useBonusCredit);
    }

    /**
     * Copies every field, including a null pin. The rating and taximeter instances are shared with
     * the original.
     */
    private ApiParams$ApiSaveRecordRideParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiSaveRecordRideParam(newAccessToken, orderId, rating, taximeter, pin, useBonusCredit);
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
