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
 * Request body for "tariff_updateStartRate": the rate id, name, type, start zone, the pickup and
 * two delivery rates, and a corporate flag.
 */
public class ApiParams$ApiUpdateStartRateParam extends
        ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new ApiUpdateStartRateParamCreator();
    private final int startRateId;
    private final String name;
    private final int type;
    private final int startZone;
    private final int pickUpRate;
    private final int deliveryRateFix;
    private final int deliveryRateVariable;
    private final boolean corporate;

    public ApiParams$ApiUpdateStartRateParam(
            final String accessToken,
            final int startRateId, final String name, final int type,
            final int startZone, final int pickUpRate,
            final int deliveryRateFix, final int deliveryRateVariable,
            final boolean corporate) {
        super(accessToken);

        this.startRateId = startRateId;
        this.name = name;
        this.type = type;
        this.startZone = startZone;
        this.pickUpRate = pickUpRate;
        this.deliveryRateFix = deliveryRateFix;
        this.deliveryRateVariable = deliveryRateVariable;
        this.corporate = corporate;
    }

    /**
     * Used internally when de-serializing the DTO
     */
    public ApiParams$ApiUpdateStartRateParam(final DataReader reader) {
        super(reader);

        // Same sequence as writeTo: id, name, five ints, then corporate. A new field must be
        // inserted at the same position in both methods.
        this.startRateId = reader.readInt();
        this.name = reader.readString();
        this.type = reader.readInt();
        this.startZone = reader.readInt();
        this.pickUpRate = reader.readInt();
        this.deliveryRateFix = reader.readInt();
        this.deliveryRateVariable = reader.readInt();
        this.corporate = reader.readBoolean();
    }

    private ApiParams$ApiUpdateStartRateParam copyWithToken(
            String accessToken) {

        // The copy keeps every rate value; only the token differs.
        return new ApiParams$ApiUpdateStartRateParam(
                accessToken,
                startRateId, name, type, startZone, pickUpRate,
                deliveryRateFix, deliveryRateVariable, corporate);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateStartRateResult(this, json);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject object = super.toJson();

            // The JSON keys match the field names one for one. A null name drops the "name" key
            // rather than sending null.
            object.put("startRateId", this.startRateId);
            object.put("name", this.name);
            object.put("type", this.type);
            object.put("startZone", this.startZone);
            object.put("pickUpRate", this.pickUpRate);
            object.put("deliveryRateFix", this.deliveryRateFix);
            object.put("deliveryRateVariable", this.deliveryRateVariable);
            object.put("corporate", this.corporate);

            return object;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        // The values carry no tags, so a swap between two ints here or in the reader shows up only
        // as wrong values, never as an error.
        writer.writeInt(this.startRateId);
        writer.writeString(this.name);
        writer.writeInt(this.type);
        writer.writeInt(this.startZone);
        writer.writeInt(this.pickUpRate);
        writer.writeInt(this.deliveryRateFix);
        writer.writeInt(this.deliveryRateVariable);
        writer.writeBoolean(this.corporate);
    }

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
        return "tariff_updateStartRate";
    }
}
