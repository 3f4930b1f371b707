package cz.quatano.android.taxi.lib.api;

/**
 * Basic interface for params with single access token
 */
public interface ApiBaseParams$IApiBeSingleParamWtAccessToken
        extends ApiBaseParams$IApiBeParamWtAccessToken, ApiBaseParams$IApiBeSingleParam {

    /**
     * Clone with access token
     */
    public ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken);
}
