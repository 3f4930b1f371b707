package cz.quatano.android.taxi.lib.api;

public abstract class ApiBaseResults$ApiBeResult extends ApiBaseResults$ApiResult implements ApiBaseResults$IApiBeResult {

	public ApiBaseResults$ApiBeResult() {
	}

	// Used by the constructors that read from a DataReader
	public ApiBaseResults$ApiBeResult(byte ignored) {
	}

	/**
	 * Maps the status onto the codes shared with Google results: 0 success, 1 connection error, 2
	 * parse error, 3 anything else.
	 */
	@Override public final int getCode() {
		switch (getStatus()) {
			case NoError: return 0;
			case ConnectionError: return 1;
			case ParseError: return 2;
			default: return 3;
		}
	}

	@Override
	public void writeTo(DataWriter data, int flags) {
		//Nothing
	}

}
