package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiLoginParam;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiLoginResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver login
 */
public class ApiResults$ApiLoginDriverResult extends ApiBaseResults$ApiBeSingleResult implements ApiBaseResults$IApiLoginResult {
    public static final ResultCreator CREATOR = new ApiLoginDriverResultCreator();

    public final ApiParams$ApiLoginDriverParam params;
    public final String accessToken;
    public final ApiCommon$ApiDriverShift driverShift;

    /**
     * Reads base fields, then params; on success also the token, a presence flag, and the shift
     * only when that flag is true.
     */
    public ApiResults$ApiLoginDriverResult(final DataReader in) {
        super(in);
        params = new ApiParams$ApiLoginDriverParam(in);
        if (isSuccess()) {
            accessToken = in.readString();
            // The flag must be read before the shift, since writeTo writes it first to mark
            // whether a shift follows.
            driverShift = in.readBoolean() ? new ApiCommon$ApiDriverShift(in) : null;
        } else {
            accessToken = null;
            driverShift = null;
        }
    }

    public ApiResults$ApiLoginDriverResult(ApiParams$ApiLoginDriverParam request, JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        params = request;
        if (isSuccess()) {
            Logger.log("ApiLoginDriverResult", "login result received");
            JSONObject oldcars = jsonObject.getJSONObject("result");
            accessToken = oldcars.getString("accessToken");
            // A shift is kept only when "driverShift" is not null and its "carId" is not null; a
            // shift without a car becomes null.
            driverShift = !oldcars.isNull("driverShift") && !oldcars.getJSONObject("driverShift").isNull("carId") ? new ApiCommon$ApiDriverShift(oldcars.getJSONObject("driverShift")) : null;
        } else {
            accessToken = null;
            driverShift = null;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        if (status == ApiErrorCode.NoError) {
            out.writeString(accessToken);
            // The shift follows only when this call returns true; the reader constructor reads the
            // same flag to decide whether to read a shift.
            if (out.writeBoolean(driverShift != null)) {
                driverShift.writeToParcel(out, flags);
            }
        }
    }

    @Override
    public final ApiBaseParams$IApiLoginParam getParams() {
        return params;
    }

    @Override
    public final String getToken() {
        return accessToken;
    }

    /**
     * Compares requestId, status, errorMessage, params, token and shift; a null token or shift
     * equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApiResults$ApiLoginDriverResult)) return false;
        ApiResults$ApiLoginDriverResult that = (ApiResults$ApiLoginDriverResult) o;

        return requestId == that.requestId
                && status.equals(that.status)
                && ObjectUtils.nullSafeEquals(errorMessage, that.errorMessage)
                && params.equals(that.params)
                && ObjectUtils.nullSafeEquals(accessToken, that.accessToken)
                && ObjectUtils.nullSafeEquals(driverShift, that.driverShift);

    }

    @Override
    public int hashCode() {
        // Hashes only params and the token, both also compared by equals, so equal results always
        // get equal hashes.
        int result = 17;
        result = 31 * result + params.hashCode();
        result = 31 * result + ObjectUtils.nullSafeHash(accessToken);
        return result;
    }
}
