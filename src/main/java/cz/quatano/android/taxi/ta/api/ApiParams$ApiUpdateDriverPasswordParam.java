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
 * Request param for "driver_updatePassword"; sends the old and new password alongside the access
 * token.
 */
public class ApiParams$ApiUpdateDriverPasswordParam
    extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
    private final String oldPassword;

    public final String newPassword;

    public ApiParams$ApiUpdateDriverPasswordParam(DataReader reader)
    {
        super(reader);
        // Old password first, then new, the same order writeTo uses. Swapping only one side would
        // silently exchange the two values on read-back.
        oldPassword = reader.readString();
        newPassword = reader.readString();
    }

    public ApiParams$ApiUpdateDriverPasswordParam(String accessToken, String oldPassword, String newPassword)
    {
        super(accessToken);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Copies both passwords into the new instance; only the token changes.
     */
    private ApiParams$ApiUpdateDriverPasswordParam newWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiUpdateDriverPasswordParam(accessToken, oldPassword, newPassword);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiUpdateDriverPasswordResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        try
        {
            JSONObject object = super.toJson();
            // JSONObject.put drops the key for a null value, so a null password is omitted rather
            // than sent as null.
            object.put("oldPassword", oldPassword);
            object.put("newPassword", newPassword);
            return object;
        } catch (Exception e)
        {
            // Catches any exception, not only JSONException, and rethrows it unchecked with the
            // cause attached.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        writer.writeString(oldPassword);
        writer.writeString(newPassword);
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
        return "driver_updatePassword";
    }

    public static final ResultCreator CREATOR = new ApiUpdateDriverPasswordParamCreator();
}
