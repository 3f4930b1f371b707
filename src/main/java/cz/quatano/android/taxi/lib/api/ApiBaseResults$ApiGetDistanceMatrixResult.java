package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Distance matrix result: one list of elements per row of the response, in response order.
 */
public class ApiBaseResults$ApiGetDistanceMatrixResult extends ApiBaseResults$ApiGoogleResult {

	private final ApiBaseParams$ApiGetDistanceMatrixParam params;
	private final ImmutableList<ImmutableList<ApiBaseCommon$ApiDistanceMatrixElement>> rows;

	public ApiBaseResults$ApiGetDistanceMatrixResult(ApiBaseParams$ApiGetDistanceMatrixParam params, JSONObject objRoot, Application application) throws JSONException {
		super(objRoot);

		this.params = params;

		// Row and element order follow the JSON arrays, so positions line up with the requested
		// origins and destinations.
		if (isSuccess()) {
			final ImmutableList.Builder<ImmutableList<ApiBaseCommon$ApiDistanceMatrixElement>> builder = new ImmutableList.Builder<>();
			final JSONArray rowsArray = objRoot.getJSONArray("rows");
			for (int i = 0; i < rowsArray.length(); ++i) {
				final ImmutableList.Builder<ApiBaseCommon$ApiDistanceMatrixElement> builder2 = new ImmutableList.Builder<>();
				final JSONArray row = rowsArray.getJSONObject(i).getJSONArray("elements");
				for (int j = 0; j < row.length(); ++j) {
					final JSONObject element = row.getJSONObject(j);
					builder2.add(new ApiBaseCommon$ApiDistanceMatrixElement(element, application));
				}
				builder.add(builder2.build());
			}
			rows = builder.build();
		} else {
			rows = null;
		}
	}

	public ApiBaseResults$ApiGetDistanceMatrixResult(DataReader data) {
		super(data);

		params = new ApiBaseParams$ApiGetDistanceMatrixParam(data);

		if (isSuccess()) {
			final ImmutableList.Builder<ImmutableList<ApiBaseCommon$ApiDistanceMatrixElement>> builder = new ImmutableList.Builder<>();
			// Each row is stored as its element count followed by the elements; writeTo must
			// produce the same layout.
			for (int rowsCount = data.readInt(), i = 0; i < rowsCount; ++i) {
				final ImmutableList.Builder<ApiBaseCommon$ApiDistanceMatrixElement> builder2 = new ImmutableList.Builder<>();
				for (int rowCount = data.readInt(), j = 0; j < rowCount; ++j) {
					builder2.add(new ApiBaseCommon$ApiDistanceMatrixElement(data));
				}
				builder.add(builder2.build());
			}
			rows = builder.build();
		} else {
			rows = null;
		}
	}

	@Override
	public final void writeTo(DataWriter data, int flags) {
		super.writeTo(data, flags);

		params.writeTo(data, flags);

		// On failure rows is null and nothing is written, matching the reader.
		if (isSuccess()) {
			data.writeInt(rows.size());
			// Writing each row through writeList must produce a count and then the elements, as
			// the reader expects.
			for (ImmutableList<ApiBaseCommon$ApiDistanceMatrixElement> elements : rows) {
				writeList(data, flags, elements);
			}
		}
	}

	public final static ResultCreator CREATOR = new DistanceMatrixResultCreator();

}
