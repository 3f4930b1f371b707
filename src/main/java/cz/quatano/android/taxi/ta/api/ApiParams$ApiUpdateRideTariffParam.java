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
 * Request body for "tariff_updateRideTariff", carrying only the new name and the id of the tariff
 * to change.
 */
public class ApiParams$ApiUpdateRideTariffParam extends
        ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new ApiUpdateRideTariffParamCreator();

    private final String name;
    private final int rideTariffId;

    public ApiParams$ApiUpdateRideTariffParam(
            final String accessToken,
            final String name,
            final int rideTariffId) {
        super(accessToken);

        this.name = name;
        this.rideTariffId = rideTariffId;
    }

    /**
     * Used internally when de-serializing the DTO
     */
    public ApiParams$ApiUpdateRideTariffParam(final DataReader reader) {
        super(reader);

        // Name first and then id, the order writeTo uses. Changing one method without the other
        // misreads the stream.
        this.name = reader.readString();
        this.rideTariffId = reader.readInt();
    }

    private ApiParams$ApiUpdateRideTariffParam copyWithToken(
            String accessToken) {
        return new ApiParams$ApiUpdateRideTariffParam(
                accessToken,
                name,
                rideTariffId
        );
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateRideTariffResult(this, json);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();

            // A null name removes the "name" key from the request, since Android's JSONObject.put
            // drops the mapping for a null value.
            json.put("name", this.name);
            json.put("rideTariffId", this.rideTariffId);

            return json;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        writer.writeString(this.name);
        writer.writeInt(this.rideTariffId);
    }

    /**
     * All three copy methods delegate to copyWithToken, so they stay in step when fields change.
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
        return "tariff_updateRideTariff";
    }
}
