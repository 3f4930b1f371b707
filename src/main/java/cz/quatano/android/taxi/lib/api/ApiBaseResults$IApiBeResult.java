package cz.quatano.android.taxi.lib.api;

/**
 * Backend result whose outcome is an ApiErrorCode as well as a code.
 */
public interface ApiBaseResults$IApiBeResult extends ApiBaseResults$IApiResult {

	ApiErrorCode getStatus();

	void writeTo(DataWriter data, int flags);

}
