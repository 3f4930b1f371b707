package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;

/**
 * Adds no members to the access-token single-param interface it extends.
 */
public interface ApiParams$IApiOrderParam extends ApiBaseParams$IApiBeSingleParamWtAccessToken {
}
