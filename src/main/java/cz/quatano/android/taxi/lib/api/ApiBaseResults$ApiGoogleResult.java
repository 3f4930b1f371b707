package cz.quatano.android.taxi.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status codes: 0 when status is "OK", 1 for no response, 2 for the parse error marker, 3 for any
 * other status.
 */
public abstract class ApiBaseResults$ApiGoogleResult extends ApiBaseResults$ApiResult implements ApiBaseResults$IApiGoogleResult {

	private final int statusCode;
	private final String errorMessage;

	public ApiBaseResults$ApiGoogleResult(JSONObject objRoot) throws JSONException {
		//noinspection ConstantConditions
		if (objRoot == null) {
			statusCode = 1;
			errorMessage = null;
		} else {
			if (objRoot.has(ApiErrorCode.ParseError.name())) {
				//Parse Error
				statusCode = 2;
				// errorMessage is set only for parse errors.
				errorMessage = objRoot.optString(ApiErrorCode.ParseError.name());
			} else {
				//No error, or result should be present
				statusCode = "OK".equals(objRoot.getString("status")) ? 0 : 3;
				errorMessage = null;
			}
		}
	}

	public ApiBaseResults$ApiGoogleResult(DataReader data) {
		statusCode = data.readInt();
		if (data.readBoolean()) {
			errorMessage = data.readString();
		} else errorMessage = null;
	}

	@Override
	public final int getCode() {
		return statusCode;
	}

	@Override
	public void writeTo(DataWriter data, int flags) {
		data.writeInt(statusCode);
		if (data.writeBoolean(errorMessage != null)) {
			data.writeString(errorMessage);
		}
	}

	/**
	 * For results built locally; they count as successful.
	 */
	protected ApiBaseResults$ApiGoogleResult() {
		statusCode = 0; //NoError
		errorMessage = null;
	}

}
