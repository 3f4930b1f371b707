package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic interface for all google param implementations
 */
public interface ApiBaseParams$IApiGoogleParam extends ApiBaseParams$IApiParam {

    /**
     * Convert into result
     */
    public ApiBaseResults$IApiGoogleResult createResult(
            final Application application,
            final JSONObject jsonObject) throws JSONException;

    /**
     * @return url of the google request
     */
    public String buildUrl();
}
