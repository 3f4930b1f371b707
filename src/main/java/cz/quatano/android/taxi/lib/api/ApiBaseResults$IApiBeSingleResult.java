package cz.quatano.android.taxi.lib.api;

/**
 * Backend result for one request, possibly one item of a batch.
 */
public interface ApiBaseResults$IApiBeSingleResult extends ApiBaseResults$IApiBeResult {

}
