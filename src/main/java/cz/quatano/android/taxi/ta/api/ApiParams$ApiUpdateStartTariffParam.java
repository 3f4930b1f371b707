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
 * Request body for "tariff_updateStartTariff": a new name for the start tariff with the given id.
 */
public class ApiParams$ApiUpdateStartTariffParam extends
        ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new ApiUpdateStartTariffParamCreator();

    private final String name;
    private final int startTariffId;

    public ApiParams$ApiUpdateStartTariffParam(
            final String accessToken,
            final String name,
            final int startTariffId) {
        super(accessToken);

        this.name = name;
        this.startTariffId = startTariffId;
    }

    /**
     * Used when de-serializing. It reads the name and then the id, the same order writeTo writes
     * them.
     */
    public ApiParams$ApiUpdateStartTariffParam(final DataReader reader) {
        super(reader);

        this.name = reader.readString();
        this.startTariffId = reader.readInt();
    }

    private ApiParams$ApiUpdateStartTariffParam copyWithToken(
            String accessToken) {
        return new ApiParams$ApiUpdateStartTariffParam(
                accessToken,
                name,
                startTariffId
        );
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateStartTariffResult(this, json);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();

            json.put("name", this.name);
            // startTariffId goes as a JSON number. A null name would remove the "name" key instead
            // of sending null.
            json.put("startTariffId", startTariffId);

            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        // Keep this in step with the DataReader constructor: after the base fields come a string
        // and then an int, nothing else.
        writer.writeString(this.name);
        writer.writeInt(this.startTariffId);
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
        return "tariff_updateStartTariff";
    }
}
