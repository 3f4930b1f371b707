package cz.quatano.android.taxi.lib.api;

/**
 * Basic interface for params with batch access token
 */
public interface ApiBaseParams$IApiBeBatchParamWtAccessToken
        extends ApiBaseParams$IApiBeBatchParamBase, ApiBaseParams$IApiBeParamWtAccessToken {

}
