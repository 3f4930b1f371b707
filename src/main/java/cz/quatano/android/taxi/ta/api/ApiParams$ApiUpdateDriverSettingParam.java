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
 * Request body for "driver_updateDriverSetting": three flags and an int radius, plus the token
 * handled by the base class.
 */
public class ApiParams$ApiUpdateDriverSettingParam extends
        ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new ApiUpdateDriverSettingParamCreator();

    private final boolean limitPrice;
    private final boolean guaranteedPrice;
    private final boolean laterOrder;
    private final int radiusOrder;

    public ApiParams$ApiUpdateDriverSettingParam(
            final String accessToken,
            final boolean limitPrice,
            final boolean guaranteedPrice,
            final boolean laterOrder,
            final int radiusOrder) {
        super(accessToken);

        this.limitPrice = limitPrice;
        this.guaranteedPrice = guaranteedPrice;
        this.laterOrder = laterOrder;
        this.radiusOrder = radiusOrder;
    }

    /**
     * Used internally when de-serializing the DTO
     */
    public ApiParams$ApiUpdateDriverSettingParam(final DataReader reader) {
        super(reader);

        // Three booleans and then the int, in the order writeTo emits them. Swapping two booleans
        // here would silently exchange their values, because both sides have the same type and
        // nothing fails.
        this.limitPrice = reader.readBoolean();
        this.guaranteedPrice = reader.readBoolean();
        this.laterOrder = reader.readBoolean();
        this.radiusOrder = reader.readInt();
    }

    /**
     * Only the token changes; the setting values carry over unchanged.
     */
    private ApiParams$ApiUpdateDriverSettingParam copyWithToken(
            String accessToken) {
        return new ApiParams$ApiUpdateDriverSettingParam(
                accessToken,
                limitPrice,
                guaranteedPrice,
                laterOrder,
                radiusOrder
        );
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateDriverSettingResult(this, json);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject object = super.toJson();

            object.put("limitPrice", this.limitPrice);
            object.put("guaranteedPrice", this.guaranteedPrice);
            object.put("laterOrder", this.laterOrder);
            // An int put never raises JSONException, so the catch below only turns the declared
            // exception into an unchecked one.
            object.put("radiusOrder", radiusOrder);

            return object;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        writer.writeBoolean(this.limitPrice);
        writer.writeBoolean(this.guaranteedPrice);
        writer.writeBoolean(this.laterOrder);
        writer.writeInt(radiusOrder);
    }

    /**
     * The three copy overrides share copyWithToken, so every interface yields the same values with
     * the new token.
     */
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken copyParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copySingleParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken copySingleParamInterfaceWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final String getParamName() {
        return "driver_updateDriverSetting";
    }
}
