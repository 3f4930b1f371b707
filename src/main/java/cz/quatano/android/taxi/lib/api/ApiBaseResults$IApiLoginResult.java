package cz.quatano.android.taxi.lib.api;

/**
 * Single backend result exposing a token and the params that produced it.
 */
public interface ApiBaseResults$IApiLoginResult extends ApiBaseResults$IApiBeSingleResult {

	String getToken();

	ApiBaseParams$IApiLoginParam getParams();

}
