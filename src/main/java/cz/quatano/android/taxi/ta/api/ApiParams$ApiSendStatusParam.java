package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.lib.log.Logger;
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
 * Request param for "driver_sendStatus". The status is sent and stored as its integer code, not as
 * an object.
 */
public class ApiParams$ApiSendStatusParam
        extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
    public final DriverStatus status;

    public ApiParams$ApiSendStatusParam(DataReader reader)
    {
        super(reader);
        // The code is read right after the superclass fields, matching writeTo. The lookup result
        // is cast, so the registry must hand back a DriverStatus for every stored code.
        status = (DriverStatus) DriverStatus.registry.fromCode(reader.readInt());
    }

    public ApiParams$ApiSendStatusParam(String accessToken, DriverStatus status)
    {
        super(accessToken);
        this.status = status;
    }

    private ApiParams$ApiSendStatusParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiSendStatusParam(accessToken, status);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiSendStatusResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        try {
            JSONObject object = super.toJson();

            // status must be non-null here and in writeTo, because both read its code.
            object.put("status", status.code);

            // Logs the whole request body, including whatever the superclass put into it.
            Logger.debug("ApiSendStatusParam", "createJson - " + object);

            return object;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        writer.writeInt(status.code);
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
        return "driver_sendStatus";
    }

    public static final ResultCreator CREATOR = new ApiSendStatusParamCreator();
}
