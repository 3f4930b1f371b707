package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic interface for single server params
 */
public interface ApiBaseParams$IApiBeSingleParam extends ApiBaseParams$IApiBeParam {
    /**
     * Convert into result
     */
    public ApiBaseResults$IApiBeSingleResult createResult(final Application application,
                                                          final JSONObject jsonObject) throws JSONException;

    /**
     * All params must be capable of serializing into JSON
     */
    public JSONObject toJson();

    /**
     * Used to identify the param on server
     */
    public String getParamName();
}
