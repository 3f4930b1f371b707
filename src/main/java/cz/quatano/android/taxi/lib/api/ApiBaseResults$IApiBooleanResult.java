package cz.quatano.android.taxi.lib.api;

/**
 * Single backend result that carries a boolean value.
 */
public interface ApiBaseResults$IApiBooleanResult extends ApiBaseResults$IApiBeSingleResult {

}
