package cz.quatano.android.taxi.lib.api;

/**
 * Backend result that combines several single results from one batch request.
 */
public interface ApiBaseResults$IApiBeBatchResult extends ApiBaseResults$IApiBeResult {

}
