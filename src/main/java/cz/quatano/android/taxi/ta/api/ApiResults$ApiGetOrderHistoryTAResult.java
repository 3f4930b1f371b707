package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get order history
 */
public class ApiResults$ApiGetOrderHistoryTAResult extends ApiBaseResults$ApiBeSingleResult {

    /**
     * Rebuilds results written by writeTo; the server reply goes through the JSON constructor
     * instead.
     */
    public static final ResultCreator CREATOR = new ApiGetOrderHistoryTAResultCreator();

    public final ApiParams$ApiGetOrderHistoryTAParam params;
    public final ImmutableList orders;
    public final int totalCount;
    public final int pagesCount;

    /**
     * Reads in the order writeTo writes: base fields, params, then, only on NoError, the order
     * count, each order, totalCount and pagesCount.
     */
    public ApiResults$ApiGetOrderHistoryTAResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiGetOrderHistoryTAParam(in);
        if (status == ApiErrorCode.NoError) {
            ImmutableList.Builder<ApiCommon$ApiOrderTAToolTip> b = ImmutableList.builder();
            int i, count;
            // A count of 0 gives an empty list, not null; orders is null only when the status is
            // an error.
            for (i = 0, count = in.readInt(); i < count; ++i) {
                b.add(new ApiCommon$ApiOrderTAToolTip(in));
            }
            orders = b.build();
            totalCount = in.readInt();
            pagesCount = in.readInt();
        } else {
            orders = null;
            totalCount = 0;
            pagesCount = 0;
        }
    }

    /**
     * On NoError the "result" object must hold "orders", "totalCount" and "pagesCount", or
     * JSONException is thrown.
     */
    public ApiResults$ApiGetOrderHistoryTAResult(ApiParams$ApiGetOrderHistoryTAParam request, JSONObject json) throws JSONException {
        super(json);
        params = request;
        if (status == ApiErrorCode.NoError) {
            JSONObject result = json.getJSONObject("result");
            JSONArray oldcars = result.getJSONArray("orders");
            ImmutableList.Builder<ApiCommon$ApiOrderTAToolTip> builder = ImmutableList.builder();
            for (int i = 0; i < oldcars.length(); ++i) {
                builder.add(new ApiCommon$ApiOrderTAToolTip(oldcars.getJSONObject(i)));
            }
            orders = builder.build();
            totalCount = result.getInt("totalCount");
            pagesCount = result.getInt("pagesCount");
        } else {
            orders = null;
            totalCount = 0;
            pagesCount = 0;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        // Payload is written only on NoError, the same guard the reader constructor uses.
        if (status == ApiErrorCode.NoError) {
            writeList(out, flags, orders);
            out.writeInt(totalCount);
            out.writeInt(pagesCount);
        }
    }
}
