package cz.quatano.android.taxi.lib.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;

/**
 * Basic batach param implementation
 */
public class ApiBaseParams$ApiBeBatchParam extends ApiBaseParams$ApiBeBatchParamBase
        implements ApiBaseParams$IApiBeBatchParam {

    // field
    private final ImmutableList<ApiBaseParams$IApiBeSingleParam> items;

    /**
     * Constructor
     *
     * @param reader Serialize reader
     */
    public ApiBaseParams$ApiBeBatchParam(final DataReader reader) {
        // Reads the layout written by writeTo in the batch base class: an item count, then each
        // item's class name followed by that item's own data.
        final ParamFactory paramFactory = new ParamFactory();
        final Builder<ApiBaseParams$IApiBeSingleParam> builder = new Builder<>();
        final int size = reader.readInt();
        for (int i = 0; i < size; i++) {
            // The cast throws ClassCastException if the created object is not a single backend
            // param.
            final ApiBaseParams$IApiBeSingleParam param
                    = (ApiBaseParams$IApiBeSingleParam) paramFactory.create(reader.readString(), reader);
            builder.add(param);
        }
        items = builder.build();
    }

    /**
     * Needed for serialization
     */
    public static final ApiCreator CREATOR
            = new BatchParamCreator();

    @Override
    public final ImmutableList<ApiBaseParams$IApiBeSingleParam> getItems() {
        return items;
    }
}
