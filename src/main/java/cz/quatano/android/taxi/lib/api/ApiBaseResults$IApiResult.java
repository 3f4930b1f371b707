package cz.quatano.android.taxi.lib.api;

/**
 * getCode returns 0 for success; isSuccess must agree with it.
 */
public interface ApiBaseResults$IApiResult extends ApiBase$IApiParcelable {

	int getCode();

	boolean isSuccess();

}
