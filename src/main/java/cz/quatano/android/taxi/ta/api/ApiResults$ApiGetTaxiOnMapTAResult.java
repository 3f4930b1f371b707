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
 * List of taxi on map
 */
public class ApiResults$ApiGetTaxiOnMapTAResult extends ApiBaseResults$ApiBeSingleResult {

    public static final ResultCreator CREATOR = new ApiGetTaxiOnMapTAResultCreator();
    /**
     * Built from the class name, e.g.
     * "cz.quatano.android.taxi.ta.api.ApiResults$ApiGetTaxiOnMapTAResult.BUNDLE_KEY".
     */
    public static final String bundleKey = ApiResults$ApiGetTaxiOnMapTAResult.class.getName() + ".BUNDLE_KEY";
    private final ApiParams$ApiGetTaxiOnMapTAParam params;
    public final ImmutableList<ApiCommon$ApiTaxiLocationTA> taxis;

    public ApiResults$ApiGetTaxiOnMapTAResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiGetTaxiOnMapTAParam(in);
        if (status == ApiErrorCode.NoError) {
            // The count written by writeList sizes the array, and exactly that many entries are
            // then read; a negative count throws NegativeArraySizeException.
            int count = in.readInt();
            ApiCommon$ApiTaxiLocationTA[] items = new ApiCommon$ApiTaxiLocationTA[count];
            for (int i = 0; i < items.length; i++) {
                items[i] = new ApiCommon$ApiTaxiLocationTA(in);
            }
            taxis = ImmutableList.copyOf(items);
        } else {
            taxis = null;
        }
    }

    public ApiResults$ApiGetTaxiOnMapTAResult(ApiParams$ApiGetTaxiOnMapTAParam request, JSONObject json) throws JSONException {
        super(json);
        params = request;
        if (status == ApiErrorCode.NoError) {
            // Here "result" is itself the array of taxis, not an object holding one.
            JSONArray oldcars = json.getJSONArray("result");
            ImmutableList.Builder<ApiCommon$ApiTaxiLocationTA> b = ImmutableList.builder();
            for (int i = 0; i < oldcars.length(); ++i) {
                // The catch sits inside the loop, so later entries are still parsed and taxis may
                // hold fewer items than the array.
                try {
                    b.add(new ApiCommon$ApiTaxiLocationTA(oldcars.getJSONObject(i)));
                } catch (Exception E) {
                    // entries that fail to parse are skipped
                }
            }
            this.taxis = b.build();
        } else {
            this.taxis = null;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        // taxis is written only on NoError, matching the reader constructor.
        if (status == ApiErrorCode.NoError) {
            writeList(out, flags, taxis);
        }
    }
}
