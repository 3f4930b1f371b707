package cz.quatano.android.taxi.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend result that works out its status from the response JSON.
 */
public abstract class ApiBaseResults$ApiBeSingleResult extends ApiBaseResults$ApiBeResult implements ApiBaseResults$IApiBeSingleResult {

	public final int code;
	public final ApiErrorCode status;
	public final String message;

	/**
	 * A null root means no response (code -1). A ParseError key gives code -2. Without an error
	 * object the call is treated as a success.
	 */
	public ApiBaseResults$ApiBeSingleResult(JSONObject objRoot) throws JSONException {

		if (objRoot != null) {
			if (objRoot.has("error")) {
				// server returned an error object
				JSONObject error = objRoot.getJSONObject("error");
				code = error.getInt("code");
				String message = error.getString("message");
				ApiErrorCode status;
				try {
					// Matches the error text to a constant name, so "Parse Error" becomes
					// ParseError. Unknown text falls back to UnknownError.
					status = ApiErrorCode.valueOf(message.replace(' ', '_'));
				} catch (IllegalArgumentException ex) {
					status = ApiErrorCode.UnknownError;
				}
				// An error object must never read as a success.
				if (status == ApiErrorCode.NoError) status = ApiErrorCode.UnknownError;
				this.status = status;
				this.message = null;
			} else if (objRoot.has(ApiErrorCode.ParseError.name())) {
				//Parse Error
				code = -2;
				status = ApiErrorCode.ParseError;
				message = objRoot.optString(ApiErrorCode.ParseError.name());
			} else {
				//No error, or result should be present
				code = 0;
				status = ApiErrorCode.NoError;
				message = null;
			}
		} else {
			//No response
			code = -1;
			status = ApiErrorCode.ConnectionError;
			message = null;
		}

	}

	public ApiBaseResults$ApiBeSingleResult(DataReader data) {
		//noinspection ConstantConditions
		super((byte) 0);

		code = data.readInt();
		// Statuses are stored by constant name, so renaming an ApiErrorCode constant breaks
		// reading stored data.
		status = ApiErrorCode.valueOf(data.readString());
		if (data.readBoolean()) {
			message = data.readString();
		} else message = null;
	}

	@Override
	public final ApiErrorCode getStatus() {
		return status;
	}

	@Override
	public void writeTo(DataWriter data, int flags) {
		super.writeTo(data, flags);

		data.writeInt(code);
		// The reader uses valueOf, so this depends on toString returning the constant name.
		data.writeString(status.toString());
		if (data.writeBoolean(message != null)) {
			data.writeString(message);
		}
	}

	/**
	 * Used when there is no response to parse; the code is always -1.
	 */
	public ApiBaseResults$ApiBeSingleResult(ApiErrorCode status) {
		this.code = -1;
		this.status = status;
		this.message = null;
	}
}
