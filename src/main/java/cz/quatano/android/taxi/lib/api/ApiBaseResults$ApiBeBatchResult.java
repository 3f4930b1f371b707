package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Result of a batched backend call, holding one single result per batch item in request order.
 */
public class ApiBaseResults$ApiBeBatchResult extends ApiBaseResults$ApiBeResult implements ApiBaseResults$IApiBeBatchResult {

	private final boolean isNull;

	public final ApiBaseParams$ApiBeBatchParamBase params;
	public final ImmutableList<ApiBaseResults$IApiBeSingleResult> results;

	/**
	 * Builds an empty result, so getStatus reports ConnectionError and results stays null.
	 */
	private ApiBaseResults$ApiBeBatchResult(ApiBaseParams$ApiBeBatchParamBase params) {
		this.params = params;

		isNull = true;
		results = null;
	}

	public static ApiBaseResults$ApiBeBatchResult create(ApiBaseParams$ApiBeBatchParamBase params) {
		return new ApiBaseResults$ApiBeBatchResult(params);
	}

	/**
	 * Item i of params converts JSON object i, so the array must not be longer than
	 * params.getItems(). A null array means no response.
	 */
	public ApiBaseResults$ApiBeBatchResult(ApiBaseParams$ApiBeBatchParamBase params, JSONArray array, Application appContext) throws JSONException {
		this.params = params;

		if (array == null) {
			isNull = true;
			results = null;
		} else {
			final ImmutableList.Builder<ApiBaseResults$IApiBeSingleResult> builder = new ImmutableList.Builder<>();
			for (int i = 0; i < array.length(); ++i) {
				final ApiBaseParams$IApiBeSingleParam param = (ApiBaseParams$IApiBeSingleParam) params.getItems().get(i);
				builder.add(param.toResult(appContext, array.getJSONObject(i)));
			}
			results = builder.build();
			isNull = false;
		}
	}

	/**
	 * Reads the fields in the order writeTo writes them: params, the null flag, the count, then a
	 * class name before each entry.
	 */
	public ApiBaseResults$ApiBeBatchResult(DataReader data) {
		super((byte) 0);
		new ParamFactory();
		params = new ApiBaseParams$ApiBeBatchParam(data);
		isNull = data.readBoolean();
		if (!isNull) {
			final ImmutableList.Builder<ApiBaseResults$IApiBeSingleResult> builder = new ImmutableList.Builder<>();
			for (int n = data.readInt(), i = 0; i < n; ++i) {
				// The class name written by writeTo picks which type ParamFactory builds from the
				// following data.
				final ApiBaseResults$IApiBeSingleResult singleResult = (ApiBaseResults$IApiBeSingleResult) ParamFactory.create(data.readString(), data);
				builder.add(singleResult);
			}
			results = builder.build();
		} else {
			results = null;
		}
	}

	/**
	 * A batch only tells missing results apart from present ones; errors inside items stay in the
	 * single results.
	 */
	@Override public final ApiErrorCode getStatus() {
		return isNull ? ApiErrorCode.ConnectionError : ApiErrorCode.NoError;
	}

	@Override public final void writeTo(DataWriter data, int flags) {
		super.writeTo(data, flags);

		params.writeTo(data, flags);
		// Results are written only when present, matching the flag the reader checks.
		if (!data.writeBoolean(isNull)) {
			data.writeInt(results.size());
			for (ApiBaseResults$IApiBeSingleResult singleParam : results) {
				data.writeString(singleParam.getClass().getName());
				singleParam.writeTo(data, flags);
			}
		}
	}

	public final static ResultCreator CREATOR = new BatchResultCreator();

	public static String getLabel() {
		return null;
	}

}
