package cz.quatano.android.taxi.lib.api;

import com.google.common.collect.ImmutableList;

/**
 * Batch params basic interface
 */
public interface ApiBaseParams$IApiBeBatchParamBase extends ApiBaseParams$IApiBeParam {
    /**
     * Items are serialized, and sent in the JSON body, in list order.
     */
    public ImmutableList<? extends ApiBaseParams$IApiBeSingleParam> getItems();
}
