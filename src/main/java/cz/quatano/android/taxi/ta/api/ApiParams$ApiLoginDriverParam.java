package cz.quatano.android.taxi.ta.api;

import android.app.Application;
import android.text.TextUtils;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParam;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiLoginParam;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request. It extends the base that has no access token, so it has no withAccessToken copies
 * and sends no token.
 */
public class ApiParams$ApiLoginDriverParam extends ApiBaseParams$ApiBeSingleParam
        implements ApiBaseParams$IApiLoginParam {

    public static final ResultCreator CREATOR = new LoginDriverParamCreator();

    public final String login;
    public final String password;
    private final String locale;
    public final boolean stayLoggedIn;

    /**
     * Fields are read in the order login, password, locale, stayLoggedIn. This must match writeTo.
     */
    public ApiParams$ApiLoginDriverParam(DataReader in) {
        super();

        this.login = in.readString();
        this.password = in.readString();
        this.locale = in.readString();
        this.stayLoggedIn = in.readBoolean();
    }

    public ApiParams$ApiLoginDriverParam(String login, String password, String locale, boolean stayLoggedIn) {
        this.login = login;
        this.password = password;
        this.locale = locale;
        this.stayLoggedIn = stayLoggedIn;
    }

    @Override
    public final String getParamName() {
        return "driver_loginDriver";
    }

    /**
     * Derived only from the password: null or "" gives false, anything else gives true.
     * stayLoggedIn is not consulted.
     */
    @Override
    public final boolean isRemember() {
        return !TextUtils.isEmpty(this.password);
    }

    @Override
    public final JSONObject toJson() {
        // stayLoggedIn is not sent; it travels only in the parcel. With org.json, putting a null
        // value removes the key, so a null field is left out of the request.
        try {
            JSONObject json = new JSONObject();

            json.put("login", login);
            json.put("password", this.password);
            json.put("locale", this.locale);

            return json;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);

        dest.writeString(this.login);
        dest.writeString(this.password);
        dest.writeString(this.locale);
        dest.writeBoolean(this.stayLoggedIn);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json) throws JSONException {
        return new ApiResults$ApiLoginDriverResult(this, json);
    }

    /**
     * Compares all four fields, so params that differ only in stayLoggedIn are unequal. Assumes
     * login, password and locale are non-null; a null one throws NullPointerException here and in
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApiParams$ApiLoginDriverParam)) return false;

        ApiParams$ApiLoginDriverParam that = (ApiParams$ApiLoginDriverParam) o;

        //noinspection SimplifiableIfStatement
        if (!login.equals(that.login)) return false;
        if (!password.equals(that.password)) return false;
        if (!locale.equals(that.locale)) return false;
        return stayLoggedIn == that.stayLoggedIn;

    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals with the 17/31 scheme, so equal params hash
        // equally.
        int result = 17;
        result = 31 * result + login.hashCode();
        result = 31 * result + password.hashCode();
        result = 31 * result + locale.hashCode();
        result = 31 * result + (stayLoggedIn ? 1 : 0);
        return result;
    }
}
