package cz.quatano.android.taxi.lib.api;

/**
 * Base of all results. Code 0 means success and code 1 means connection error in both result
 * families.
 */
public abstract class ApiBaseResults$ApiResult extends ApiBase$ApiParcelable implements ApiBaseResults$IApiResult {

	@Override
	public final boolean isSuccess() {
		return getCode() == 0;
	}

	public final boolean isConnectionError() {
		return getCode() == 1;
	}

}
