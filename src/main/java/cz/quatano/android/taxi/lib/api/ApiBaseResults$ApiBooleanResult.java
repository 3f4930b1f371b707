package cz.quatano.android.taxi.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend result whose payload is the boolean under "result".
 */
public abstract class ApiBaseResults$ApiBooleanResult extends ApiBaseResults$ApiBeSingleResult implements ApiBaseResults$IApiBooleanResult {

	private final boolean value;

	public ApiBaseResults$ApiBooleanResult(JSONObject objRoot) throws JSONException {
		super(objRoot);

		// "result" must be present on success; on any error the value is false and is not
		// serialized.
		if (status == ApiErrorCode.NoError) {
			//No error, get result
			value = objRoot.getBoolean("result");
		} else value = false;
	}

	public ApiBaseResults$ApiBooleanResult(DataReader data) {
		super(data);

		if (status == ApiErrorCode.NoError) {
			//No error, get result
			value = data.readBoolean();
		} else value = false;
	}

	@Override
	public void writeTo(DataWriter data, int flags) {
		super.writeTo(data, flags);

		// Must use the same condition as the reader, or the stream shifts.
		if (status == ApiErrorCode.NoError) {
			//No error, write result
			data.writeBoolean(value);
		}
	}

}
