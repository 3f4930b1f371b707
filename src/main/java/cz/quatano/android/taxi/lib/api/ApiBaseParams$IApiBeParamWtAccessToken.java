package cz.quatano.android.taxi.lib.api;

/**
 * Basic interface for params with access token
 */
public interface ApiBaseParams$IApiBeParamWtAccessToken extends ApiBaseParams$IApiBeParam {

    /**
     * @return clone of this object with given access token
     */
    public ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken);

    /**
     * @return the access token
     */
    public String getAccessToken();
}
